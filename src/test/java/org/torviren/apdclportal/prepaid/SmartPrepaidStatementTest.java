/*
 * Checks the statement screen's month and year pickers and that downloading opens the statement
 * PDF for the chosen month. The month spinner starts at the current month and the year spinner at
 * the current year. Years are listed newest first, down to 2022 as the last item.
 */
package org.torviren.apdclportal.prepaid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.torviren.apdclportal.smartPrepaidService.SmartPrepaidStatement;

@RunWith(RobolectricTestRunner.class)
public class SmartPrepaidStatementTest {

    @Test
    public void theChosenMonthAndYearOpenTheStatementPdf() {
        Prepaid.loggedIn(Prepaid.SMART_MOBILE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmartPrepaidStatement.class)
                .putExtra("consNo", "2002345678");
        SmartPrepaidStatement activity = Robolectric.buildActivity(SmartPrepaidStatement.class, intent).setup().get();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, as are the spinner positions, so the two compare directly.
        assertEquals(Calendar.getInstance().get(Calendar.MONTH), activity.monthSpinner.getSelectedItemPosition());
        assertEquals(String.valueOf(year), activity.yearSpinner.getSelectedItem());
        assertEquals("2022", activity.yearSpinner.getItemAtPosition(activity.yearSpinner.getCount() - 1));

        activity.monthSpinner.setSelection(2);
        // Position p holds the current year minus p, so year − 2024 selects 2024; position 2 in
        // the month spinner is March.
        activity.yearSpinner.setSelection(year - 2024);
        activity.downloadButton.performClick();
        // The PDF opens through a started activity whose data URL carries the connection number,
        // the month by name and the year.
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://www.utility-portal.example/pdfEngine/v2/prepaidStatement?consNo=2002345678&month=March&year=2024",
                pdf.getDataString());
    }
}
