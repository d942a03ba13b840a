/*
 * Handles the buttons of dialogs on the bill-pay screen, with `mode` picking the action. Mode 0
 * opens `HoldingNoUpdateActivity` with the consumer's details and a copy of `ulbList`. It leaves
 * the bill-pay activity running, so back returns to it. Any other mode launches
 * `PostPaidPaymentProcessing` with the mobile number, "NA" as email, the consumer number and its
 * first three characters as `sdCode`, then finishes the activity.
 */
package billing;

import android.content.DialogInterface;
import android.content.Intent;

import java.util.ArrayList;

import org.torviren.apdclportal.postpaidService.BillPayActivity;
import org.torviren.apdclportal.postpaidService.PostPaidPaymentProcessing;
import org.torviren.apdclportal.profileService.HoldingNoUpdateActivity;

public final class BillPayDialogClickListener implements DialogInterface.OnClickListener {

    public final int mode;

    public final BillPayActivity activity;

    public BillPayDialogClickListener(BillPayActivity activity, int mode)
    {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Intent holdingIntent;
        switch (mode)
        {
            case 0:
                holdingIntent = new Intent(activity,HoldingNoUpdateActivity.class);
                holdingIntent.putExtra("consNo",activity.consNo);
                holdingIntent.putExtra("consName",activity.consName);
                holdingIntent.putExtra("sdName",activity.sdName);
                holdingIntent.putExtra("cat",activity.category);
                holdingIntent.putExtra("connType",activity.connType);
                // A new ArrayList copies the list into the extra; a null `ulbList` makes the
                // constructor throw NullPointerException.
                holdingIntent.putStringArrayListExtra("ulbList",new ArrayList<>(activity.ulbList));

                activity.startActivity(holdingIntent);

                // There is no `finish()` here, unlike the default branch.
                break;
            default:
                Intent ulbActivity = new Intent(activity,PostPaidPaymentProcessing.class);
                ulbActivity.putExtra("mobileNo",activity.mobileNo);
                ulbActivity.putExtra("emailId","NA");
                ulbActivity.putExtra("consNo",activity.consNo);
                // `sdCode` is the first three characters of `consNo`; a shorter number throws
                // StringIndexOutOfBoundsException.
                ulbActivity.putExtra("sdCode",activity.consNo.substring(0, 3));
                activity.startActivity(ulbActivity);
                activity.finish();

                break;
        }
    }

}
