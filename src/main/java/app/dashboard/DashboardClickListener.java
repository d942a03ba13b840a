/*
 * Handles taps on dashboard views, choosing the response by the action code fixed at construction.
 * Every branch reaches the dashboard through the host's callback cast to DashboardCallback, so the
 * host must carry such a callback. Code 0 opens the smart balance sheet, code 1 fetches the
 * postpaid outstanding amount when a network is available, and every other code hides the bill-due
 * card.
 */
package app.dashboard;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;

import app.billing.SmartBalanceSheet;

import app.common.HostRef;

import app.util.AppUtils;

import com.google.android.material.snackbar.Snackbar;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.nscService.GetSubDivisionActivity;

public final class DashboardClickListener implements View.OnClickListener {
    public final HostRef host;
    /**
     * Chooses the switch branch in onClick; any code above 2 behaves exactly like 2.
     */
    public final int action;

    public DashboardClickListener(HostRef hostRef, int val){
        this.action = val;
        this.host = hostRef;
    }

    @Override
    public final void onClick(android.view.View view){
        int subAction = action;
        HostRef hostRef = host;

        switch(subAction){
            case 0:
                // The sheet reads the consumer number from its arguments under the key consNo, so
                // the bundle is attached before show is called.
                Bundle bundle = new Bundle();
                bundle.putString("consNo", ((DashboardCallback)hostRef.callback).dashboard.consNo);
                SmartBalanceSheet sheetDialog = new SmartBalanceSheet();
                sheetDialog.setArguments(bundle);
                sheetDialog.show(((DashboardCallback)hostRef.callback).dashboard.getSupportFragmentManager(), sheetDialog.getTag());
                break;
            case 1:
                try{
                    // Any exception from the network check, the layout lookup or the fetch lands
                    // in the catch below, which shows a generic retry message instead.
                    boolean isConnected = GetSubDivisionActivity.isNetworkAvailable(((DashboardCallback)hostRef.callback).dashboard);

                    if(!isConnected){
                        Snackbar messageBar = Snackbar.make(((DashboardCallback)hostRef.callback).dashboard.findViewById(R.id.mainDashLayout), "No internet connection available", Snackbar.LENGTH_SHORT);

                        messageBar.setBackgroundTint(Color.parseColor("#100963"));
                        messageBar.show();
                    } else {
                        ((DashboardCallback)hostRef.callback).dashboard.fetchPostpaidOutstanding();
                    }
                } catch(Exception e){
                    e.printStackTrace();

                    Snackbar messageBar = Snackbar.make(((DashboardCallback)hostRef.callback).dashboard.findViewById(R.id.mainDashLayout), "Something went wrong. Please try again later", Snackbar.LENGTH_SHORT);
                    AppUtils.showTinted("#100963", messageBar);
                }
                break;
            // Codes 2 and above run the same steps: the card is set to GONE first, and the
            // fade-out animation is then started on it.
            case 2:
                ((DashboardCallback)hostRef.callback).dashboard.billDueNotifyCard.setVisibility(View.GONE);
                ((DashboardCallback)hostRef.callback).dashboard.billDueNotifyCard.startAnimation(AnimationUtils.loadAnimation(((DashboardCallback)hostRef.callback).dashboard.getBaseContext(),R.anim.fade_out));
                break;
            default:
                ((DashboardCallback)hostRef.callback).dashboard.billDueNotifyCard.setVisibility(View.GONE);
                ((DashboardCallback)hostRef.callback).dashboard.billDueNotifyCard.startAnimation(AnimationUtils.loadAnimation(((DashboardCallback)hostRef.callback).dashboard.getBaseContext(),R.anim.fade_out));
                break;
        }
    }
}
