/*
 * Handles a dialog button on the prepaid recharge screen, with the action chosen by type. Type 0
 * opens HoldingNoUpdateActivity with the consumer number, consName, sdName, category, connection
 * type and ulbList, leaving the recharge screen open underneath. Any other type starts
 * PrepaidPaymentProcessing with the same extras RechargeCallback builds for a found consumer, then
 * finishes the recharge screen.
 */
package app.recharge;

import android.content.DialogInterface;
import android.content.Intent;

import java.util.ArrayList;

import org.torviren.apdclportal.prepaidService.PrepaidPaymentProcessing;
import org.torviren.apdclportal.prepaidService.PrepaidRechargeActivity;
import org.torviren.apdclportal.profileService.HoldingNoUpdateActivity;

public final class RechargeDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final PrepaidRechargeActivity activity;

    public RechargeDialogClickListener(PrepaidRechargeActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int i = this.type;
        PrepaidRechargeActivity activity = this.activity;
        switch (i) {
            case 0:
                Intent intent = new Intent(activity, HoldingNoUpdateActivity.class);
                intent.putExtra("consNo", activity.consNumber);
                intent.putExtra("consName", activity.consName);
                intent.putExtra("sdName", activity.sdName);
                intent.putExtra("cat", activity.category);
                intent.putExtra("connType", activity.consType);
                // The list is copied into a new ArrayList because putStringArrayListExtra needs an
                // ArrayList, whatever list type the activity holds.
                intent.putStringArrayListExtra("ulbList", new ArrayList<>(activity.ulbList));
                activity.startActivity(intent);
                return;
            default:
                Intent intent1 = new Intent(activity, PrepaidPaymentProcessing.class);
                intent1.putExtra("mobileNo", activity.mobileNumber);
                intent1.putExtra("emailId", activity.amountValue);
                intent1.putExtra("consNo", activity.consNumber);
                // As in RechargeCallback, a consumer number shorter than three characters makes
                // substring throw here, and nothing in this listener catches it.
                intent1.putExtra("sdCode", activity.consNumber.substring(0, 3));
                intent1.putExtra("amountPaid", activity.holdingNumber);
                activity.startActivity(intent1);
                activity.finish();
                return;
        }
    }
}
