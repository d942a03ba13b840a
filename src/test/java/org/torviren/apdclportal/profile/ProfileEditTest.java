/*
 * Tests editing a consumer's profile, which changes the server's record only after an OTP is
 * confirmed, and removing a consumer number. UpdateProfileActivity checks the edited field and, if
 * it passes, starts OTPUpdateProfileActivity. The test then types the OTP the server sent into its
 * six boxes, submits, and checks the server's record, the stored preferences and where the success
 * dialog's button leads. Invalid edits stop on a Snackbar without any request to the server.
 * restoreRecords puts back the email, voter ID and mobiles of the two consumers that the tests
 * change.
 */
package org.torviren.apdclportal.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.torviren.apdclportal.profile.ProfileTests.consumer;
import static org.torviren.apdclportal.profile.ProfileTests.dialog;
import static org.torviren.apdclportal.profile.ProfileTests.enter;
import static org.torviren.apdclportal.profile.ProfileTests.message;
import static org.torviren.apdclportal.profile.ProfileTests.mobileOf;
import static org.torviren.apdclportal.profile.ProfileTests.setMobile;
import static org.torviren.apdclportal.profile.ProfileTests.snackbar;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.torviren.apdclportal.Portal;
import org.torviren.apdclportal.R;
import org.torviren.apdclportal.profileService.Dashboard;
import org.torviren.apdclportal.profileService.MainActivity;
import org.torviren.apdclportal.profileService.OTPUpdateProfileActivity;
import org.torviren.apdclportal.profileService.UpdateProfileActivity;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import stub.PortalServer;

/** Jobs: edit the profile (mobile, email, voter id) with an OTP; remove a consumer number. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    /**
     * The six OTP input ids in order, handed to ProfileTests.enter with the code to type.
     */
    private static final int[] BOXES = {R.id.otpU1, R.id.otpU2, R.id.otpU3, R.id.otpU4, R.id.otpU5, R.id.otpU6};

    private PortalServer server;
    /**
     * login writes the tokens here, and the tests check here what the screens stored afterwards.
     */
    private SharedPreferences prefs;

    @Before
    public void startServer() {
        server = Portal.server();
        prefs = ((SharedEncryptedPreferences) RuntimeEnvironment.getApplication()).prefs;
    }

    @After
    public void restoreRecords() {
        // Both consumers' fields are reset whether or not a test changed them, so each test begins
        // from the same records.
        ProfileTests.settle();
        JsonObject minu = consumer(server, "500100200304");
        minu.addProperty("email", "minu@mail.example");
        minu.addProperty("voter_ID", "MNH1234567");
        setMobile(server, "500100200304", "9500000304");
        setMobile(server, "500100200305", "9500000305");
    }

    /**
     * Stores the mobile, access token and refresh token for the given number.
     */
    private void login(String mobile) {
        JsonObject tokens = server.issueTokens(mobile);
        prefs.edit().putString("mobileNo", mobile)
                .putString("accessToken", tokens.get("accessToken").getAsString())
                .putString("refreshToken", tokens.get("refreshToken").getAsString()).commit();
    }

    /** The profile screen as the app would start it. */
    private static UpdateProfileActivity profile(String consNo, String mobile, String email, String voterId) {
        // The current values go in as extras; a new mobile equal to the one passed here is refused
        // in eachEditIsCheckedBeforeAnOtpIsSent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateProfileActivity.class)
                .putExtra("consNo", consNo).putExtra("mobileNo", mobile).putExtra("email", email).putExtra("voter_ID", voterId);
        Portal.forgetSnackbars();
        return Robolectric.buildActivity(UpdateProfileActivity.class, intent).setup().get();
    }

    @Test
    public void anEmailChangeConfirmedWithTheOtpChangesTheEmailTheStubHolds() {
        login("9500000304");
        UpdateProfileActivity screen = profile("500100200304", "9500000304", "minu@mail.example", "MNH1234567");
        screen.emailEditIcon.performClick();
        screen.emailInput.setText("minu.h@mail.org");
        screen.updateButton.performClick();
        // When only the email changes, the OTP screen is started for the current mobile.
        Intent toOtp = Portal.nextStarted(screen);
        assertEquals(OTPUpdateProfileActivity.class.getName(), toOtp.getComponent().getClassName());
        assertEquals("9500000304", toOtp.getStringExtra("mobileNo"));

        OTPUpdateProfileActivity otp = Robolectric.buildActivity(OTPUpdateProfileActivity.class, toOtp).setup().get();
        // otpSentTo gives the code the server sent to that number, so the test enters exactly what
        // the user would receive.
        enter(otp, server.otpSentTo("9500000304"), BOXES);
        otp.submitButton.performClick();
        Dialog done = dialog();
        assertEquals("Your profile has been updated successfully.", message(done));
        assertEquals("minu.h@mail.org", consumer(server, "500100200304").get("email").getAsString());
        // The new email is also stored in preferences, while the mobile on the server stays the
        // same.
        assertEquals("minu.h@mail.org", prefs.getString("email", null));
        assertEquals("9500000304", mobileOf(server, "500100200304"));

        ((AlertDialog) done).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent toDashboard = Portal.nextStarted(otp);
        assertEquals(Dashboard.class.getName(), toDashboard.getComponent().getClassName());
        // After an email change the user stays logged in and returns to the dashboard for the same
        // consumer.
        assertEquals("500100200304", toDashboard.getStringExtra("cons_no"));
    }

    @Test
    public void aNewMobileConfirmedWithItsOtpMovesTheNumberAndAsksForANewLogin() {
        login("9500000304");
        UpdateProfileActivity screen = profile("500100200304", "9500000304", "minu@mail.example", "MNH1234567");
        screen.mobileEditIcon.performClick();
        screen.newMobileInput.setText("9500000398");
        screen.updateButton.performClick();
        OTPUpdateProfileActivity otp = Robolectric.buildActivity(OTPUpdateProfileActivity.class, Portal.nextStarted(screen)).setup().get();
        // For a new mobile the OTP is sent to the new number, not the old one.
        enter(otp, server.otpSentTo("9500000398"), BOXES);
        otp.submitButton.performClick();
        Dialog done = dialog();
        assertEquals("Your profile has been updated successfully.", message(done));
        assertEquals("9500000398", mobileOf(server, "500100200304"));
        // The stored mobile is removed, and the dialog's button then leads to MainActivity for a
        // new login rather than to the dashboard.
        assertNull(prefs.getString("mobileNo", null));

        ((AlertDialog) done).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), Portal.nextStarted(otp).getComponent().getClassName());
    }

    @Test
    public void aWrongOtpChangesNothing() {
        login("9500000304");
        // sendOtp returns the code the server issued. The OTP screen is then built directly with
        // extras, without going through the profile screen.
        String sent = server.sendOtp("9500000304");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OTPUpdateProfileActivity.class)
                .putExtra("consNo", "500100200304").putExtra("oldMobileNo", "9500000304").putExtra("mobileNo", "9500000304")
                .putExtra("email", "other@mail.example").putExtra("voter_ID", "MNH1234567");
        OTPUpdateProfileActivity otp = Robolectric.buildActivity(OTPUpdateProfileActivity.class, intent).setup().get();
        // wrong gives a code different from the one sent.
        enter(otp, ProfileTests.wrong(sent), BOXES);
        otp.submitButton.performClick();
        assertEquals("Incorrect OTP submitted/OTP validity expired", snackbar(otp));
        // The server still holds the original email, although the intent carried a different one.
        assertEquals("minu@mail.example", consumer(server, "500100200304").get("email").getAsString());
    }

    @Test
    public void eachEditIsCheckedBeforeAnOtpIsSent() {
        // Counting the server's calls first lets the last assertion prove that none of the four
        // refused edits reached the server.
        int calls = server.calls.size();
        // Each case gets a fresh screen so an earlier edit cannot affect the next check; no login
        // is made, since no request is expected.
        UpdateProfileActivity nothing = profile("500100200304", "9500000304", "minu@mail.example", "MNH1234567");
        nothing.updateButton.performClick();
        assertEquals("Please edit a field first", snackbar(nothing));

        UpdateProfileActivity sameMobile = profile("500100200304", "9500000304", "minu@mail.example", "MNH1234567");
        sameMobile.newMobileInput.setText("9500000304");
        sameMobile.updateButton.performClick();
        assertEquals("Please enter a new mobile number!", snackbar(sameMobile));

        UpdateProfileActivity badEmail = profile("500100200304", "9500000304", "minu@mail.example", "MNH1234567");
        // The address lacks the @ sign.
        badEmail.emailInput.setText("minu.mail.example");
        badEmail.updateButton.performClick();
        assertEquals("Please enter a valid email id", snackbar(badEmail));

        UpdateProfileActivity badVoter = profile("500100200304", "9500000304", "minu@mail.example", "MNH1234567");
        badVoter.voterInput.setText("AB12");
        badVoter.updateButton.performClick();
        assertEquals("Please enter a valid voter Id", snackbar(badVoter));
        // The count is unchanged: every check happened on the device before any OTP request.
        assertEquals(calls, server.calls.size());
    }

    @Test
    public void removingAConsumerUnlinksItAndGoesBackToTheStart() {
        login("9500000305");
        // The second consumer, passed with an empty voter id.
        UpdateProfileActivity screen = profile("500100200305", "9500000305", "babul@mail.example", "");
        // The delete icon opens the confirmation dialog held in screen.dialog; submitButton
        // confirms the removal.
        screen.deleteIcon.performClick();
        assertTrue(screen.dialog.isShowing());
        screen.submitButton.performClick();
        Dialog done = dialog();
        assertEquals("Your account has been removed successfully.", message(done));
        // The server no longer links any mobile to the consumer number.
        assertNull(mobileOf(server, "500100200305"));

        ((AlertDialog) done).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With the number gone, the dialog's button sends the user back to MainActivity.
        assertEquals(MainActivity.class.getName(), Portal.nextStarted(screen).getComponent().getClassName());
    }
}
