/*
 * Handles a click in one of three ways, chosen by actionType. 0 dismisses a SmartBalanceSheet, 1
 * dismisses a ClearDueSheet, and any other value treats the target as a SmartPrepaidStatement and
 * opens its statement link in a browser. The target is held as a plain Object and cast only when
 * clicked, so the caller must pair each type code with the matching target.
 */
package app.billing;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.nscService.GetSubDivisionActivity;
import org.torviren.apdclportal.smartPrepaidService.SmartPrepaidStatement;

import com.google.android.material.snackbar.Snackbar;
import app.util.AppUtils;

public final class ActionClickListener implements View.OnClickListener {
    public final int actionType;
    public final Object target;

    public ActionClickListener(int actionType, Object target) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (actionType) {
            case 0:
                ((SmartBalanceSheet) target).dismiss();
                break;
            case 1:
                ((ClearDueSheet) target).dismiss();
                break;
            default:
                // If the target does not match the type code, this cast throws ClassCastException
                // at click time rather than at construction.
                SmartPrepaidStatement smartPrepaidStatement = (SmartPrepaidStatement) target;
                if (!GetSubDivisionActivity.isNetworkAvailable(smartPrepaidStatement)) {
                    AppUtils.showSnackbar("#100963",
                            Snackbar.make(smartPrepaidStatement.findViewById(R.id.smartPrepaidStmCL), "No internet connection available", Snackbar.LENGTH_SHORT));
                    // Without a connection nothing is launched, and the snackbar is the only
                    // feedback.
                    return;
                }
                String month = smartPrepaidStatement.monthSpinner.getSelectedItem().toString();
                String year = smartPrepaidStatement.yearSpinner.getSelectedItem().toString();
                smartPrepaidStatement.preferences.getString("accessToken", null);
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.BROWSABLE");
                // The spinner texts are appended to the query as displayed, after consNo. The VIEW
                // action with the BROWSABLE category hands the link to whichever app handles web
                // URLs.
                intent.setData(Uri.parse("https://www.utility-portal.example/pdfEngine/v2/prepaidStatement?consNo=" + smartPrepaidStatement.consNo + "&month=" + month + "&year=" + year));
                smartPrepaidStatement.startActivity(intent);
                break;
        }
    }
}
