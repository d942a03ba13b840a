/*
 * Handles clicks on the bill-pay screen, with `mode` picking the action. Mode 0 shows a tooltip
 * above `netPayTooltipIcon` that explains the net payable amount. Any other mode first checks the
 * network and shows a snackbar if it is offline. Otherwise it compares the first three characters
 * of `consNo` with `ulbList`: on a match it calls `loadHoldingDetails`, and if there is no match
 * or no list it launches `PostPaidPaymentProcessing` and finishes the activity.
 */
package billing;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import app.util.AppUtils;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.nscService.GetSubDivisionActivity;
import org.torviren.apdclportal.postpaidService.BillPayActivity;
import org.torviren.apdclportal.postpaidService.PostPaidPaymentProcessing;

import tooltip.TooltipBuilder;

public final class BillPayClickListener implements View.OnClickListener {

    /**
     * 0 shows the net-pay tooltip; any other value starts the pay flow.
     */
    public final int mode;

    public final BillPayActivity activity;

    public BillPayClickListener(BillPayActivity activity, int mode)
    {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        switch (mode)
        {
            case 0:
                TooltipBuilder tooltipBuilder = new TooltipBuilder(activity);
                tooltipBuilder.anchorView = activity.netPayTooltipIcon;
                tooltipBuilder.text = "Bill Amount + RC/DC bill amount";
                tooltipBuilder.gravity = Gravity.TOP;
                // Transparent touch lets taps outside the tooltip reach the screen underneath.
                tooltipBuilder.transparentTouchEnabled = true;
                tooltipBuilder.circularRippleEffectEnabled = true;
                tooltipBuilder.build().show();
                break;

            default:
                // Offline, the click only shows a snackbar and nothing is launched.
                if(!GetSubDivisionActivity.isNetworkAvailable(activity))
                    AppUtils.showMessage("#100963",Snackbar.make(activity.findViewById(R.id.billPayCL), "No internet connection available", Snackbar.LENGTH_SHORT));
                else {
                    Intent ulbActivity;
                    // A null `ulbList` counts as no match and goes straight to payment processing.
                    if(activity.ulbList != null) {
                        // The prefix is the first three characters, for example "1234567" gives
                        // "123"; a `consNo` shorter than three characters throws here.
                        if (activity.ulbList.contains(activity.consNo.substring(0, 3))) {
                            activity.loadHoldingDetails();
                        } else {
                            ulbActivity = new Intent(activity, PostPaidPaymentProcessing.class);
                            ulbActivity.putExtra("mobileNo", activity.mobileNo);
                            ulbActivity.putExtra("emailId", "NA");
                            ulbActivity.putExtra("consNo", activity.consNo);
                            ulbActivity.putExtra("sdCode", activity.consNo.substring(0, 3));
                            activity.startActivity(ulbActivity);
                            // The bill-pay activity is finished, so back from the payment screen
                            // does not return to it.
                            activity.finish();
                        }
                    } else {
                        ulbActivity = new Intent(activity,PostPaidPaymentProcessing.class);
                        ulbActivity.putExtra("mobileNo", activity.mobileNo);
                        ulbActivity.putExtra("emailId", "NA");
                        ulbActivity.putExtra("consNo", activity.consNo);
                        ulbActivity.putExtra("sdCode", activity.consNo.substring(0, 3));
                        activity.startActivity(ulbActivity);
                        activity.finish();
                    }
                }
        }
    }
}
