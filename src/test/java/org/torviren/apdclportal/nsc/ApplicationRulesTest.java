/*
 * Checks three form rules of the new-connection application without running the whole flow.
 * AddressActivity shows tempView for category 54 but not for 46. It refuses a five-digit PIN
 * before any OTP is sent. ApplyLoadActivity refuses a load outside the range of the chosen
 * category. Each screen is built straight from an intent carrying the extras the earlier screens
 * would pass.
 */
package org.torviren.apdclportal.nsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.torviren.apdclportal.Portal;
import org.torviren.apdclportal.R;
import org.torviren.apdclportal.nscService.AddressActivity;
import org.torviren.apdclportal.nscService.ApplyLoadActivity;

/** The rules the application form rests on: days for temporary supply, PIN length, load range. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationRulesTest {

    @Before
    public void startServer() {
        // Fetched before any screen is built; the PIN test reads the same server again to check
        // that no OTP went out.
        Portal.server();
    }

    @Test
    public void temporaryCategoryAsksForTheNumberOfDays() {
        assertEquals(View.VISIBLE, address("54").findViewById(R.id.tempView).getVisibility());
        assertEquals(View.GONE, address("46").findViewById(R.id.tempView).getVisibility());
    }

    @Test
    public void pinShorterThanSixDigitsIsRefused() {
        AddressActivity address = address("46");
        address.areaEdit.setText("Ulubari");
        address.villEdit.setText("Guwahati");
        address.postEdit.setText("Ulubari");
        address.policeEdit.setText("Paltan Bazar");
        // Five digits where six are needed; every other field is filled, so the PIN is the only
        // fault left.
        address.pinEdit.setText("78100");
        address.mobileEdit.setText("9000000102");
        address.continueButton.performClick();

        assertEquals("Invalid Pin Code", Nsc.snackbar(address));
        assertEquals("Invalid Pin Code", address.pinEdit.getError().toString());
        // No OTP for the entered mobile proves continue stopped at the PIN check.
        assertNull(Portal.server().otpSentTo("9000000102"));
    }

    @Test
    public void loadOutsideTheCategoryRangeIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyLoadActivity.class)
                .putExtra("dist", "Kamrup Metro").putExtra("sub", "110");
        ApplyLoadActivity load = Robolectric.buildActivity(ApplyLoadActivity.class, intent).setup().get();
        // The categories arrive asynchronously; until the adapter is set there is nothing selected
        // to check the load against.
        Portal.waitFor(() -> load.categorySpinner.getAdapter() != null);
        // Five with the first category left selected; in the full flow that is 46-LT II DOMESTIC
        // A, where 3 passes.
        load.loadEditText.setText("5");
        load.continueButton.performClick();

        assertEquals("Your Applied load in not in the range of selected category", Nsc.snackbar(load));
        assertEquals("Please select correct load or Category!", load.loadInputLayout.getError().toString());
        // The refusal must keep the user on this screen.
        assertNull(Shadows.shadowOf(load).getNextStartedActivity());
    }

    /**
     * Builds AddressActivity with fixed applicant and place extras, varying only the category;
     * GSTN and holding numbers are empty and both isUnder flags are "N".
     */
    private static AddressActivity address(String category) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class)
                .putExtra("dist", "Kamrup Metro").putExtra("sub", "110").putExtra("cat", category)
                .putExtra("load", "2").putExtra("name", "JUNU DAS").putExtra("father", "HAREN DAS")
                .putExtra("type", "Individual").putExtra("gstn", "").putExtra("holdingNo", "")
                .putExtra("holdingNoULB", "").putExtra("isUnderGmc", "N").putExtra("isUnderULB", "N");
        return Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
    }
}
