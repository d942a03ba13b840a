/*
 * Runs OTPChangeRegister against the server. submit has the server send an OTP to the new mobile,
 * starts the activity with the consumer number, old and new mobile and e-mail as extras, types the
 * OTP one character per box and taps submit. One test checks that the consumer's legacyUsers
 * record then holds the new mobile and e-mail; the other gives a wrong old mobile and checks that
 * the record keeps its number.
 */
package org.torviren.apdclportal.legacy;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.torviren.apdclportal.OTPChangeRegister;
import org.torviren.apdclportal.Portal;
import org.torviren.apdclportal.R;

import stub.PortalServer;

/** Old change of the registered mobile: the OTP sent to the new number, then the update. */
@RunWith(RobolectricTestRunner.class)
public class ChangeRegisterTest {

    /**
     * Ids of the six OTP boxes in entry order; BOXES[i] receives the i-th character of the OTP.
     */
    private static final int[] BOXES = {R.id.otp13, R.id.otp23, R.id.otp33, R.id.otp43, R.id.otp53, R.id.otp63};
    private PortalServer server;

    @Before
    public void setUp() {
        server = Portal.server();
    }

    private OTPChangeRegister submit(String consNo, String oldMobile, String newMobile) {
        // the screen that asks for the new number and sends the first OTP is not in the app
        String otp = server.sendOtp(newMobile);
        Intent intent = new Intent().putExtra("consNo", consNo).putExtra("oldMobileNo", oldMobile)
                .putExtra("mobileNo", newMobile).putExtra("email", "new@mail.example");
        OTPChangeRegister activity = Robolectric.buildActivity(OTPChangeRegister.class, intent).setup().get();
        // Assumes a six-character OTP; a shorter one makes substring throw
        // StringIndexOutOfBoundsException.
        for (int i = 0; i < 6; i++) {
            ((EditText) activity.findViewById(BOXES[i])).setText(otp.substring(i, i + 1));
        }
        activity.findViewById(R.id.submitOTP3).performClick();
        return activity;
    }

    @Test
    public void newMobileIsRegistered() {
        OTPChangeRegister activity = submit("100200300404", "9000000404", "9000000414");
        // Finishing is the success signal the test waits on before reading the toast and the
        // record.
        Portal.waitFor(activity::isFinishing);
        assertEquals("Registered mobile number has been updated successfully! Please log out of the app and re-login!",
                ShadowToast.getTextOfLatestToast());
        assertEquals("9000000414", server.first("legacyUsers", "consNo", "100200300404").get("mobile").getAsString());
        assertEquals("new@mail.example", server.first("legacyUsers", "consNo", "100200300404").get("email").getAsString());
    }

    @Test
    public void wrongOldMobileIsRefused() {
        submit("100200300402", "9000000499", "9000000412");
        String text = "The old registered mobile number entered is incorrect! Please check and retry..";
        // Waits for this exact toast text, the only sign of the refusal that the test watches.
        Portal.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // The stored mobile is still the seeded one, which differs from both numbers passed in.
        assertEquals("9000000402", server.first("legacyUsers", "consNo", "100200300402").get("mobile").getAsString());
    }
}
