/*
 * Exercises mobile OTP login against the stub server and the app's encrypted preferences. The
 * login tab in MainActivity starts OTPLoginActivity with the mobile. A correct code stores the
 * mobile, an access token and nCount, then opens ConsumerNoDisplay, whose tapped row opens the
 * Dashboard for that consumer. Other tests cover a wrong code, a bad or unregistered mobile, and
 * resend. They also reach ConsumerNoDisplay with isFirst "N", which trades the stored refresh
 * token for a new access token, or, when the token is refused, clears the mobile and leads back to
 * login. Helpers locate the login tab, build the OTP screen, fill the digit boxes and wait for
 * snackbars.
 */
package org.torviren.apdclportal.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.torviren.apdclportal.Portal;
import org.torviren.apdclportal.R;
import org.torviren.apdclportal.profileService.ConsumerNoDisplay;
import org.torviren.apdclportal.profileService.Dashboard;
import org.torviren.apdclportal.profileService.MainActivity;
import org.torviren.apdclportal.profileService.OTPLoginActivity;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import app.dashboard.LoginFragment;
import stub.PortalServer;

/** Job: log in with a mobile number and the OTP sent to it, then choose a consumer number. */
@RunWith(RobolectricTestRunner.class)
public class OtpLoginTest {

    /**
     * Box IDs in digit order; enter writes digit i into OTP_BOXES[i].
     */
    private static final int[] OTP_BOXES = {R.id.otpL1, R.id.otpL2, R.id.otpL3, R.id.otpL4, R.id.otpL5, R.id.otpL6};

    private PortalServer server;
    private SharedPreferences prefs;

    @Before
    public void startServer() {
        server = Portal.server();
        // Reads the prefs field of the application, cast to SharedEncryptedPreferences, so tests
        // read and seed the same store the screens use; another application type would throw
        // ClassCastException.
        prefs = ((SharedEncryptedPreferences) RuntimeEnvironment.getApplication()).prefs;
    }

    /**
     * Returns the first LoginFragment the activity's fragment manager holds; throwing
     * AssertionError gives a clear failure instead of a later NullPointerException.
     */
    private static LoginFragment loginTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginFragment) {
                return (LoginFragment) f;
            }
        }
        throw new AssertionError("no login tab");
    }

    private static OTPLoginActivity otpScreen(String mobile) {
        // An explicit intent with only the mobileNo extra, the one extra the login tab is checked
        // to pass.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OTPLoginActivity.class).putExtra("mobileNo", mobile);
        return frames(Robolectric.buildActivity(OTPLoginActivity.class, intent).setup().get());
    }

    /** Lets the clock move a few frames (the screen's first layout passes and start-up animations). */
    private static <T> T frames(T screen) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return screen;
    }

    /**
     * Expects at least six characters; a shorter code makes substring throw.
     */
    private static void enter(OTPLoginActivity screen, String otp) {
        for (int i = 0; i < 6; i++) {
            ((EditText) screen.findViewById(OTP_BOXES[i])).setText(otp.substring(i, i + 1));
        }
    }

    /** Waits for the snackbar of the screen and returns its text. */
    private static String snackbar(View root) {
        // One-element array because the lambda cannot assign a local; the view it found is kept,
        // so the text is read without a second lookup.
        TextView[] text = new TextView[1];
        Portal.waitFor(() -> (text[0] = root.findViewById(com.google.android.material.R.id.snackbar_text)) != null);
        return text[0].getText().toString();
    }

    @Test
    public void loginWithTheSentOtpListsThatMobilesConsumersAndOpensTheChosenOne() {
        MainActivity main = frames(Robolectric.buildActivity(MainActivity.class).setup().get());
        LoginFragment tab = loginTab(main);
        tab.mobileNumberField.setText("9876543210");
        tab.loginButton.performClick();
        Intent toOtp = Portal.nextStarted(main);
        assertEquals(OTPLoginActivity.class.getName(), toOtp.getComponent().getClassName());
        assertEquals("9876543210", toOtp.getStringExtra("mobileNo"));

        OTPLoginActivity otp = frames(Robolectric.buildActivity(OTPLoginActivity.class, toOtp).setup().get());
        // The code the server recorded when the login click asked for an OTP.
        enter(otp, server.otpSentTo("9876543210"));
        otp.submitButton.performClick();
        Intent toList = Portal.nextStarted(otp);
        // "Y" tells ConsumerNoDisplay it comes straight from a fresh login, unlike the "N" used by
        // the returning-user tests.
        assertEquals("Y", toList.getStringExtra("isFirst"));
        assertEquals("9876543210", prefs.getString("mobileNo", null));
        // mobileOfAccess maps the stored access token back to its mobile, proving the token was
        // issued for this number.
        assertEquals("9876543210", server.mobileOfAccess(prefs.getString("accessToken", null)));
        assertEquals("0", prefs.getString("nCount", null));

        ConsumerNoDisplay display = frames(Robolectric.buildActivity(ConsumerNoDisplay.class, toList).setup().get());
        List<String> shown = Portal.consumerRows(display);
        assertEquals(List.of("1001234567", "2002345678"), shown);

        RecyclerView list = display.findViewById(R.id.recView);
        // Child 1 is the second row, so the Dashboard must receive 2002345678.
        list.getChildAt(1).performClick();
        Intent toDashboard = Portal.nextStarted(display);
        assertEquals(Dashboard.class.getName(), toDashboard.getComponent().getClassName());
        assertEquals("2002345678", toDashboard.getStringExtra("cons_no"));
    }

    @Test
    public void wrongOtpShowsItsMessageAndStoresNothing() {
        String sent = server.sendOtp("9123456780");
        OTPLoginActivity otp = otpScreen("9123456780");
        // Sent code plus one, modulo a million, zero-padded to six digits: "123456" gives
        // "123457", and "999999" wraps to "000000", so the code never equals the one sent.
        enter(otp, String.format("%06d", (Integer.parseInt(sent) + 1) % 1_000_000));
        otp.submitButton.performClick();
        assertEquals("Incorrect OTP submitted/OTP validity expired", snackbar(otp.findViewById(R.id.otpLayoutL)));
        // Submit must be enabled again so the user can retry, and neither pref may be written.
        assertTrue(otp.submitButton.isEnabled());
        assertNull(prefs.getString("mobileNo", null));
        assertNull(prefs.getString("accessToken", null));
    }

    @Test
    public void emptyOrShortMobileIsRefusedWithTheFieldsError() {
        MainActivity main = frames(Robolectric.buildActivity(MainActivity.class).setup().get());
        LoginFragment tab = loginTab(main);
        // Call count before both clicks; an equal count after them proves neither invalid number
        // reached the server.
        int calls = server.calls.size();
        // First click with the field empty, second with five digits; both must set the same field
        // error.
        tab.loginButton.performClick();
        // String.valueOf turns a missing error into "null", so the assertion fails readably rather
        // than with a NullPointerException.
        assertEquals("Please enter a valid mobile No", String.valueOf(tab.mobileNumberField.getError()));
        tab.mobileNumberField.setText("98765");
        tab.loginButton.performClick();
        assertEquals("Please enter a valid mobile No", String.valueOf(tab.mobileNumberField.getError()));
        assertEquals(calls, server.calls.size());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void unregisteredMobileGetsNoOtp() {
        MainActivity main = frames(Robolectric.buildActivity(MainActivity.class).setup().get());
        LoginFragment tab = loginTab(main);
        tab.mobileNumberField.setText("9000000999");
        tab.loginButton.performClick();
        // This snackbar sits in MainActivity's window, so the search starts from the decor view.
        assertEquals("This mobile number is not registered! Please register your mobile number!", snackbar(main.getWindow().getDecorView()));
        assertNull(server.otpSentTo("9000000999"));
    }

    @Test
    public void resendSendsANewOtpThatIsAccepted() {
        // Sends a first code so the screen starts as it would after login; the resend below must
        // replace it.
        server.sendOtp("9123456780");
        OTPLoginActivity otp = otpScreen("9123456780");
        otp.resendOtpView.performClick();
        assertEquals("OTP is sent to your mobile No", snackbar(otp.findViewById(R.id.otpLayoutL)));
        // After the resend, otpSentTo gives the new code, and the SMS text for the mobile must
        // quote exactly that code.
        String second = server.otpSentTo("9123456780");
        assertEquals("Your OTP is " + second, server.sms.get("9123456780"));
        enter(otp, second);
        otp.submitButton.performClick();
        // Only the wait for the next screen matters here; the intent is dropped and the stored
        // mobile is checked after it.
        Portal.nextStarted(otp);
        assertEquals("9123456780", prefs.getString("mobileNo", null));
    }

    @Test
    public void returningUserGetsAFreshAccessTokenAndTheList() {
        // issueTokens supplies a refresh token the server accepts; commit writes synchronously, so
        // the prefs hold it before the screen is built.
        JsonObject tokens = server.issueTokens("9123456780");
        prefs.edit().putString("mobileNo", "9123456780")
                .putString("refreshToken", tokens.get("refreshToken").getAsString()).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsumerNoDisplay.class).putExtra("isFirst", "N");
        ConsumerNoDisplay display = frames(Robolectric.buildActivity(ConsumerNoDisplay.class, intent).setup().get());
        assertEquals(List.of("3003456789"), Portal.consumerRows(display));
        // A new access token issued for the same mobile shows the refresh token was exchanged.
        assertEquals("9123456780", server.mobileOfAccess(prefs.getString("accessToken", null)));
    }

    @Test
    public void spentRefreshTokenForgetsTheMobileAndReturnsToLogin() {
        // "spent" stands for a refresh token the server refuses.
        prefs.edit().putString("mobileNo", "9123456780").putString("refreshToken", "spent").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsumerNoDisplay.class).putExtra("isFirst", "N");
        ConsumerNoDisplay display = frames(Robolectric.buildActivity(ConsumerNoDisplay.class, intent).setup().get());
        // Clearing the stored mobile is the sign the refusal was handled; the dialog is read only
        // after it.
        Portal.waitFor(() -> prefs.getString("mobileNo", null) == null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Consumer number not found. Please log in again to continue.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), Portal.nextStarted(display).getComponent().getClassName());
    }
}
