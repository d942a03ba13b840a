/*
 * Confirm-dialog listener. The Yes button passes the stored application fields of
 * DocumentActivity, reached through the picker listener, to submitRegistration in one call; any
 * other mode returns at once.
 */
package app.nsc.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import org.torviren.apdclportal.nscService.DocumentActivity;

import java.io.IOException;

/**
 * Buttons of the "Confirm?" dialog of DocumentActivity. Mode 1 (Yes) sends the application with
 * every document; mode 0 (No) only closes the dialog.
 */
public final class ExitConfirmListener implements DialogInterface.OnClickListener {
    public final DocumentPickerClickListener instance;
    public final int mode;

    public ExitConfirmListener(DocumentPickerClickListener instance, int mode) {
        this.instance = instance;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Nothing is done for No; the dialog's own button handling closes it.
        if (mode != 1) {
            return;
        }
        DocumentActivity activity = instance.activity;
        try {
            // The arguments follow submitRegistration's parameter order, so adding a field means
            // changing both together.
            activity.submitRegistration(activity.subDivision, activity.owner, activity.applCategory,
                    activity.applicantName, activity.applLoad, activity.applicantFname,
                    activity.applicantAdd1, activity.applicantAdd2, activity.mobileNo,
                    activity.emailId, activity.adharNo, activity.pin, activity.panNo, activity.gstn,
                    activity.noOfDays, activity.applicantType, activity.distancePole30,
                    activity.electricityDue, activity.existingConnection,
                    activity.existingConsNo, activity.existingConnectedLoad,
                    activity.isUnderGmc, activity.holdingNo, activity.isUnderULB, activity.holdingNoULB);
        } catch (IOException e) {
            // An IOException from the submit only shows a short toast, and the form stays open for
            // another try.
            e.printStackTrace();
            Toast.makeText(activity.getBaseContext(), "Unable to submit your document!", Toast.LENGTH_SHORT).show();
        }
    }
}
