/*
 * Click handler for the holding-number screen, chosen by kind. Kind 0 opens an external
 * holding-search web page in a browser; kind 1 and any other kind validate the form and start a
 * lookup. Missing network and failed checks are reported through a Snackbar in the holdingNoCL
 * layout.
 */
package app.dashboard;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.view.View;

import java.util.Objects;

import app.tiles.NetworkTask;
import app.util.AppUtils;
import com.google.android.material.snackbar.Snackbar;
import org.torviren.apdclportal.R;
import org.torviren.apdclportal.nscService.GetSubDivisionActivity;
import org.torviren.apdclportal.profileService.HoldingNoUpdateActivity;

public final class HoldingSearchClickListener implements View.OnClickListener {
    public final HoldingNoUpdateActivity activity;
    public final int kind;

    public HoldingSearchClickListener(HoldingNoUpdateActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
                case 0:
                    if (GetSubDivisionActivity.isNetworkAvailable(activity)) {
                        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://gmcpropertytax.com/ptax/Search_Holding_no")));
                        break;
                    }
                    AppUtils.showWithBackground("#100963", Snackbar.make(activity.findViewById(R.id.holdingNoCL), "No internet connection available", Snackbar.LENGTH_SHORT));
                    break;
            case 1:
            default: {
                // root and message collect the error to report; every success path leaves through
                // a break inside the else branch, so the shared snackbar at the end runs only for
                // the first two checks.
                View root = null;
                String message = null;
                
                if (!GetSubDivisionActivity.isNetworkAvailable(activity)) {
                    root = activity.findViewById(R.id.holdingNoCL);
                    message = "No internet connection available";
                } else if (activity.meterType.equals("M")) {
                    root = activity.findViewById(R.id.holdingNoCL);
                    message = "Please select your property type";
                } else {
                    Editable holdingInput = activity.holdingNoInput.getText();
                    // An empty holding number is flagged on the input field itself and no snackbar
                    // is shown.
                    if (Objects.requireNonNull(holdingInput).toString().equals("")) {
                        activity.holdingNoInput.setError("Enter your Holding no");
                        break;
                    }

                    // lookupEnabled picks the route: true tags the request "GMC" and calls
                    // searchHolding, false tags it "ULB" and runs NetworkTask with code 0 and no
                    // parameters.
                    if (activity.lookupEnabled) {
                        activity.consumerType = "GMC";
                        activity.searchHolding();
                        break;
                    } else {
                        activity.consumerType = "ULB";
                        new NetworkTask(activity, 0).execute(new String[0]);
                        break;
                    }
                }

                AppUtils.showWithBackground("#100963", Snackbar.make(root, message, Snackbar.LENGTH_SHORT));
                break;
            }
        }
    }
}
