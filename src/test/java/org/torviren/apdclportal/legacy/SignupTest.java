/*
 * Walks the old sign-up flow against the stub server. A consumer lookup fills in name and mobile.
 * Sign-up sends an OTP and starts OTPSignUp with the consumer number. The six digits entered there
 * register the consumer in legacyUsers. The other tests cover a wrong OTP on an OTP screen built
 * directly from an intent, and an unknown consumer that leaves sign-up hidden and adds no user.
 */
package org.torviren.apdclportal.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.torviren.apdclportal.OTPSignUp;
import org.torviren.apdclportal.Portal;
import org.torviren.apdclportal.R;
import org.torviren.apdclportal.SignupActivity;

import stub.PortalServer;

/** Old sign-up: consumer lookup, OTP to the mobile, then the registration at the server. */
@RunWith(RobolectricTestRunner.class)
public class SignupTest {

    private PortalServer server;

    @Before
    public void setUp() {
        // Kept in a field so each test can read OTPs and stored records from the same server
        // object that setUp fetched.
        server = Portal.server();
    }

    @Test
    public void signUpWithOtpRegistersTheConsumer() {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class, new Intent()).setup().get();
        ((EditText) signup.findViewById(R.id.input_conid)).setText("100200300403");
        signup.findViewById(R.id.btn_check).performClick();
        // The sign-up button turning visible marks a successful lookup; name and mobile are read
        // only after that.
        Portal.waitFor(() -> signup.findViewById(R.id.btn_signup).getVisibility() == View.VISIBLE);
        assertEquals("BIREN KALITA", ((EditText) signup.findViewById(R.id.input_conname)).getText().toString());
        assertEquals("9000000403", ((EditText) signup.findViewById(R.id.input_conmobile)).getText().toString());

        signup.findViewById(R.id.btn_signup).performClick();
        Intent next = Portal.nextStarted(signup);
        assertEquals(OTPSignUp.class.getName(), next.getComponent().getClassName());
        assertEquals("100200300403", next.getStringExtra("consNo"));
        // otpSentTo gives the code the server sent to that mobile; a null here means the sign-up
        // click sent none.
        String otp = server.otpSentTo("9000000403");
        assertNotNull(otp);

        // Built from the very intent the sign-up screen started, so the OTP screen receives every
        // extra that screen passed.
        OTPSignUp otpScreen = Robolectric.buildActivity(OTPSignUp.class, next).setup().get();
        // One box per digit, in order; the loop puts otp.substring(i, i + 1) into box i, so an OTP
        // "482913" puts "4" in otp12 and "3" in otp62, and a code shorter than six characters
        // throws.
        int[] boxes = {R.id.otp12, R.id.otp22, R.id.otp32, R.id.otp42, R.id.otp52, R.id.otp62};
        for (int i = 0; i < 6; i++) {
            ((EditText) otpScreen.findViewById(boxes[i])).setText(otp.substring(i, i + 1));
        }
        otpScreen.findViewById(R.id.submitOTP2).performClick();
        // The screen finishing is taken as the end of a successful registration; the toast and the
        // stored user are checked only after it.
        Portal.waitFor(otpScreen::isFinishing);
        assertEquals("Registration successful. Please log in with your registered mobile number!", ShadowToast.getTextOfLatestToast());
        assertEquals("9000000403", server.first("legacyUsers", "consNo", "100200300403").get("mobile").getAsString());
    }

    @Test
    public void wrongOtpIsRefused() {
        // Sends the OTP straight through the server, skipping the lookup; the intent below carries
        // the extras the sign-up screen would pass.
        server.sendOtp("9000000401");
        Intent intent = new Intent().putExtra("consNo", "100200300401").putExtra("consName", "SUMAN BORA")
                .putExtra("connectionType", "POSTPAID").putExtra("email", "suman@mail.example").putExtra("mobileNo", "9000000401");
        OTPSignUp otpScreen = Robolectric.buildActivity(OTPSignUp.class, intent).setup().get();
        // Chooses a code that can never match: 111111 when the sent code is 000000, otherwise
        // 000000.
        String wrong = server.otpSentTo("9000000401").equals("000000") ? "111111" : "000000";
        int[] boxes = {R.id.otp12, R.id.otp22, R.id.otp32, R.id.otp42, R.id.otp52, R.id.otp62};
        for (int i = 0; i < 6; i++) {
            ((EditText) otpScreen.findViewById(boxes[i])).setText(wrong.substring(i, i + 1));
        }
        otpScreen.findViewById(R.id.submitOTP2).performClick();
        // Waits until submit is enabled again, which the test takes as the end of the rejected
        // attempt, before it reads the toast.
        Portal.waitFor(() -> otpScreen.findViewById(R.id.submitOTP2).isEnabled());
        assertEquals("Incorrect OTP submitted/OTP validity expired!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownConsumerShowsNoData() {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class, new Intent()).setup().get();
        ((EditText) signup.findViewById(R.id.input_conid)).setText("999999999999");
        signup.findViewById(R.id.btn_check).performClick();
        Portal.waitFor(() -> "No data exists for the given consumer number!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, signup.findViewById(R.id.btn_signup).getVisibility());
        // The failed lookup must leave no user record for the unknown number.
        assertNull(server.first("legacyUsers", "consNo", "999999999999"));
    }
}
