/*
 * Drives the register tab, the update screen, the OTP screen and the consumer list under
 * Robolectric against the stub PortalServer. Each test builds the next screen itself from the
 * intent the previous one started, checking that intent's component and extras on the way. The OTP
 * to type is read from what the stub recorded as sent, and results are checked in the stub's
 * consumer records and in the app's stored "mobileNo". Tests change the stub's mobile links, so
 * @After puts them back for the next test.
 */
package org.torviren.apdclportal.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.torviren.apdclportal.profile.ProfileTests.enter;
import static org.torviren.apdclportal.profile.ProfileTests.mobileOf;
import static org.torviren.apdclportal.profile.ProfileTests.setMobile;
import static org.torviren.apdclportal.profile.ProfileTests.snackbar;
import static org.torviren.apdclportal.profile.ProfileTests.visible;
import static org.torviren.apdclportal.profile.ProfileTests.wrong;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.torviren.apdclportal.Portal;
import org.torviren.apdclportal.R;
import org.torviren.apdclportal.profileService.AccountOTPActivity;
import org.torviren.apdclportal.profileService.ConsumerNoDisplay;
import org.torviren.apdclportal.profileService.MainActivity;
import org.torviren.apdclportal.profileService.UpdateRegisteredConsumer;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import app.dashboard.RegisterTabFragment;
import app.dashboard.SearchNewConsumerSheet;
import stub.PortalServer;

/** Jobs: register a consumer number to a mobile, add another one, move one to a new mobile. */
@RunWith(RobolectricTestRunner.class)
public class RegisterConsumerTest {

    /**
     * Digit i of the OTP goes into BOXES[i], so this order is the order the six boxes are filled.
     */
    private static final int[] BOXES = {R.id.otp11, R.id.otp21, R.id.otp31, R.id.otp41, R.id.otp51, R.id.otp61};

    private PortalServer server;
    private SharedPreferences prefs;

    @Before
    public void startServer() {
        // The same server handle is used to read the OTPs sent and the consumer records that the
        // screens change.
        server = Portal.server();
        // The cast expects the test application to be SharedEncryptedPreferences; this gives the
        // prefs the app writes, so an assertion sees the mobile stored after an OTP submit.
        prefs = ((SharedEncryptedPreferences) RuntimeEnvironment.getApplication()).prefs;
    }

    @After
    public void restoreLinks() {
        // Lets main-looper work still queued by this test run before the records are reset.
        ProfileTests.settle();
        // Starting links: 301 and 303 unregistered, 302 on 9500000302. The first test needs 301
        // free to get the card, the second needs 302 registered to get the dialog, and the
        // wrong-OTP test asserts 303 has no mobile.
        setMobile(server, "500100200301", null);
        setMobile(server, "500100200302", "9500000302");
        setMobile(server, "500100200303", null);
    }

    /**
     * Looks through the fragments attached to MainActivity for the register tab and fails with an
     * AssertionError rather than a null when none is attached.
     */
    private static RegisterTabFragment registerTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof RegisterTabFragment) {
                return (RegisterTabFragment) f;
            }
        }
        throw new AssertionError("no register tab");
    }

    /**
     * Checks the intent's target before building, since buildActivity would create
     * AccountOTPActivity whatever component the intent names.
     */
    private static AccountOTPActivity otpScreen(Intent intent) {
        assertEquals(AccountOTPActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AccountOTPActivity.class, intent).setup().get();
    }

    /**
     * An unregistered number fills the card with the stub's name and mobile and locks the number
     * field. Create account opens the OTP screen as "insert", and the right OTP links the number
     * and opens the list.
     */
    @Test
    public void registeringAnUnregisteredNumberWithTheOtpLinksItAndListsIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RegisterTabFragment tab = registerTab(main);
        tab.consNoInput.setText("500100200301");
        tab.searchButton.performClick();
        // The search answer is polled for rather than asserted at once, so the card may appear
        // after the click returns.
        Portal.waitFor(() -> visible(tab.cardView));
        assertEquals("PRIYA GOGOI", tab.consNameText.getText().toString());
        assertEquals("9500000301", tab.mobileInput.getText().toString());
        assertFalse(tab.consNoInput.isEnabled());
        assertTrue(visible(tab.createAccountButton));

        tab.createAccountButton.performClick();
        // Only the intent is taken here; the test builds the OTP screen from it itself.
        Intent toOtp = Portal.nextStarted(main);
        assertEquals("insert", toOtp.getStringExtra("type"));
        AccountOTPActivity otp = otpScreen(toOtp);
        // The stub's record of the code it sent to this mobile, so the test types the right code
        // without knowing it in advance.
        enter(otp, server.otpSentTo("9500000301"), BOXES);
        otp.submitButton.performClick();
        Intent toList = Portal.nextStarted(otp);
        assertEquals(ConsumerNoDisplay.class.getName(), toList.getComponent().getClassName());
        assertEquals("9500000301", mobileOf(server, "500100200301"));
        // The submit also stores the mobile in the app's prefs, besides linking it in the stub.
        assertEquals("9500000301", prefs.getString("mobileNo", null));

        ConsumerNoDisplay display = Robolectric.buildActivity(ConsumerNoDisplay.class, toList).setup().get();
        // The list built from the submit's intent shows exactly the one number just linked.
        assertEquals(List.of("500100200301"), Portal.consumerRows(display));
    }

    /**
     * An already registered number opens the register dialog instead of the card; its update
     * button opens the move screen with the consumer's number and name.
     */
    @Test
    public void aRegisteredNumberShowsTheDialogWhoseUpdateOpensTheMoveScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RegisterTabFragment tab = registerTab(main);
        tab.consNoInput.setText("500100200302");
        tab.searchButton.performClick();
        Portal.waitFor(() -> tab.registerDialog.isShowing());
        // Moves the clock 100 ms so work posted when the dialog opened runs before its text is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView text = tab.registerDialog.findViewById(R.id.registeredMobNoView);
        // The mobile is masked to its first two and last three digits: 9500000302 gives
        // 95*****302, five stars for the middle five digits.
        assertEquals("This Consumer number is already registered with mobile number 95*****302", text.getText().toString());

        tab.updateButton.performClick();
        Intent toUpdate = Portal.nextStarted(main);
        assertEquals(UpdateRegisteredConsumer.class.getName(), toUpdate.getComponent().getClassName());
        assertEquals("500100200302", toUpdate.getStringExtra("consNo"));
        assertEquals("DIPEN NATH", toUpdate.getStringExtra("consName"));
        assertFalse(tab.registerDialog.isShowing());
    }

    @Test
    public void aRegisteredNumberMovesToTheNewMobileWithItsOtp() {
        Intent toUpdate = new Intent(RuntimeEnvironment.getApplication(), UpdateRegisteredConsumer.class)
                .putExtra("consNo", "500100200302").putExtra("consName", "DIPEN NATH").putExtra("consType", "POSTPAID")
                .putExtra("email", "dipen@mail.example");
        UpdateRegisteredConsumer update = Robolectric.buildActivity(UpdateRegisteredConsumer.class, toUpdate).setup().get();
        update.mobileNoInput.setText("9500000399");
        update.updateButton.performClick();
        Intent toOtp = Portal.nextStarted(update);
        assertEquals("update", toOtp.getStringExtra("type"));
        assertEquals("9500000399", toOtp.getStringExtra("mobNo"));

        AccountOTPActivity otp = otpScreen(toOtp);
        enter(otp, server.otpSentTo("9500000399"), BOXES);
        otp.submitButton.performClick();
        // The next screen is not checked here, only the stub record and the stored mobile.
        Portal.nextStarted(otp);
        assertEquals("9500000399", mobileOf(server, "500100200302"));
        assertEquals("9500000399", prefs.getString("mobileNo", null));
    }

    /**
     * 599999999999 is not among the stub's consumers, so the search answers with a snackbar and
     * the card stays hidden.
     */
    @Test
    public void anUnknownNumberHasNoData() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RegisterTabFragment tab = registerTab(main);
        tab.consNoInput.setText("599999999999");
        tab.searchButton.performClick();
        // snackbar() moves the clock while it waits, so a bar left by an earlier screen times out
        // first.
        assertEquals("No data exists for the given consumer number", snackbar(main));
        assertFalse(visible(tab.cardView));
    }

    /**
     * The OTP is sent straight through the stub, so the OTP screen is reached without the register
     * tab.
     */
    @Test
    public void aWrongOtpLinksNothingAndNotMeGoesBackToTheStart() {
        String sent = server.sendOtp("9500000303");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountOTPActivity.class)
                .putExtra("type", "insert").putExtra("consNo", "500100200303").putExtra("consName", "RUPAM BORAH")
                .putExtra("consType", "PREPAID").putExtra("email", "").putExtra("mobNo", "9500000303");
        AccountOTPActivity otp = otpScreen(intent);
        // wrong() adds one modulo 1,000,000, so the code always differs from the one sent: 123456
        // gives 123457, and 999999 wraps to 000000.
        enter(otp, wrong(sent), BOXES);
        otp.submitButton.performClick();
        assertEquals("Incorrect OTP submitted/OTP validity expired", snackbar(otp));
        // A rejected OTP leaves 303 without a mobile and stores none in the prefs.
        assertNull(mobileOf(server, "500100200303"));
        assertNull(prefs.getString("mobileNo", null));

        // Tapping the mobile number view leaves the flow: it starts MainActivity and finishes the
        // OTP screen.
        otp.mobNoView.performClick();
        assertEquals(MainActivity.class.getName(), Portal.nextStarted(otp).getComponent().getClassName());
        assertTrue(otp.isFinishing());
    }

    /**
     * Adding a second number from the list screen of a logged-in mobile opens the OTP screen for
     * that number and sends its OTP by SMS.
     */
    @Test
    public void addingAnotherNumberFromTheListSendsItsOtp() {
        // The refresh token comes from the stub, so the list screen has tokens the stub issued for
        // 9500000302.
        com.google.gson.JsonObject tokens = server.issueTokens("9500000302");
        // commit() writes at once, so the mobile and the token are stored before the list screen
        // is built.
        prefs.edit().putString("mobileNo", "9500000302")
                .putString("refreshToken", tokens.get("refreshToken").getAsString()).commit();
        // "N" is the isFirst value the splash passes for a stored mobile.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsumerNoDisplay.class).putExtra("isFirst", "N");
        ConsumerNoDisplay display = Robolectric.buildActivity(ConsumerNoDisplay.class, intent).setup().get();
        display.findViewById(R.id.addnewConsCard).performClick();
        SearchNewConsumerSheet[] sheet = new SearchNewConsumerSheet[1];
        // The sheet shows after the click returns, and its fields exist only once its view is
        // made, so the fragments are polled until a sheet with a view is attached.
        Portal.waitFor(() -> {
            for (Fragment f : display.getSupportFragmentManager().getFragments()) {
                if (f instanceof SearchNewConsumerSheet && f.getView() != null) {
                    sheet[0] = (SearchNewConsumerSheet) f;
                }
            }
            return sheet[0] != null;
        });
        sheet[0].consumerInput.setText("500100200303");
        sheet[0].searchButton.performClick();
        Portal.waitFor(() -> visible(sheet[0].registerCard));
        assertEquals("RUPAM BORAH", sheet[0].nameText.getText().toString());
        assertEquals("9500000303", sheet[0].mobileInput.getText().toString());

        sheet[0].addButton.performClick();
        Intent toOtp = Portal.nextStarted(display);
        assertEquals(AccountOTPActivity.class.getName(), toOtp.getComponent().getClassName());
        assertEquals("insert", toOtp.getStringExtra("type"));
        assertEquals("500100200303", toOtp.getStringExtra("consNo"));
        assertEquals("RUPAM BORAH", toOtp.getStringExtra("consName"));
        assertEquals("9500000303", toOtp.getStringExtra("mobNo"));
        // The stub's SMS to 9500000303 carries the recorded OTP. No OTP is entered, so 303 stays
        // unlinked.
        assertEquals("Your OTP is " + server.otpSentTo("9500000303"), server.sms.get("9500000303"));
    }
}
