/*
 * One listener class serves every button of the consumer-details form, picked by mode. The GMC and
 * ULB answers are kept as "Y"/"N" strings on the activity and decide which holding-number fields
 * are visible. The continue mode checks the required fields in order, then forwards the form and
 * the earlier screen's extras to AddressActivity. Messages go to a snackbar and explanations to an
 * OK-only dialog.
 */
package app.nsc.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.nscService.AddressActivity;
import org.torviren.apdclportal.nscService.ConsDetailsActivity;

import app.util.AppUtils;

/**
 * Clicks on ConsDetailsActivity. 0 checks the form and opens AddressActivity; 1 and 2 are the No
 * and Yes answers to "under GMC?", 3 and 4 those to "under another ULB?"; 5 opens the GMC holding
 * search page; 6 and 7 explain the two holding numbers.
 */
public final class ConsClickListener implements View.OnClickListener {
    public final ConsDetailsActivity activity;
    public final int mode;

    public ConsClickListener(ConsDetailsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                // Checks stop at the first failure: name, then father's name, then the GMC answer.
                // The GSTN and holding numbers are not required.
                if (AppUtils.textEquals(activity.nameEditText, "")) {
                    activity.nameEditText.setError("Please enter the applicant name");
                    showMessage("Please enter the applicant name");
                    return;
                }
                if (AppUtils.textEquals(activity.fatherEditText, "")) {
                    activity.fatherEditText.setError("Please enter the father's name");
                    showMessage("Please enter the father's name");
                    return;
                }
                // holdingFlag stays null until the user taps a GMC answer (mode 1 or 2).
                if (activity.holdingFlag == null) {
                    showMessage("Please tell whether the premises are under GMC");
                    return;
                }
                Intent intent = new Intent(activity, AddressActivity.class);
                intent.putExtra("dist", activity.dist);
                intent.putExtra("sub", activity.sub);
                intent.putExtra("cat", activity.cat);
                intent.putExtra("load", activity.load);
                intent.putExtra("name", activity.nameEditText.getText().toString());
                intent.putExtra("father", activity.fatherEditText.getText().toString());
                intent.putExtra("type", activity.typeSpinner.getSelectedItem().toString());
                intent.putExtra("gstn", activity.gstnEditText.getText().toString());
                // A holding number is sent only when its answer is "Y"; otherwise an empty string
                // goes, even if the hidden field still holds text.
                intent.putExtra("holdingNo", activity.holdingFlag.equals("Y") ? activity.holdingNoEditText.getText().toString() : "");
                // After a GMC "Yes", mode 2 has set this answer to "N", so the ULB number is then
                // always sent empty.
                intent.putExtra("holdingNoULB", activity.holdingUlbFlag.equals("Y") ? activity.holdingNoUlbEditText.getText().toString() : "");
                intent.putExtra("isUnderGmc", activity.holdingFlag);
                intent.putExtra("isUnderULB", activity.holdingUlbFlag);
                activity.startActivity(intent);
                return;
            }
            case 1:
                // A GMC "No" shows the ULB question but keeps any earlier ULB answer.
                activity.holdingFlag = "N";
                activity.holdingNoLayout.setVisibility(View.GONE);
                activity.ulbLayout.setVisibility(View.VISIBLE);
                return;
            case 2:
                // A GMC "Yes" hides the ULB question and forces its answer to "N", so the two
                // holding numbers are never both sent.
                activity.holdingFlag = "Y";
                activity.holdingNoLayout.setVisibility(View.VISIBLE);
                activity.ulbLayout.setVisibility(View.GONE);
                activity.holdingUlbFlag = "N";
                activity.holdingNoUlbLayout.setVisibility(View.GONE);
                return;
            case 3:
                activity.holdingUlbFlag = "N";
                activity.holdingNoUlbLayout.setVisibility(View.GONE);
                return;
            case 4:
                activity.holdingUlbFlag = "Y";
                activity.holdingNoUlbLayout.setVisibility(View.VISIBLE);
                return;
            case 5:
                // The search page opens in whatever app handles the URL, outside this screen.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.holdingSearchUrl)));
                return;
            case 6:
                explain("The holding number is the property tax number of the premises given by GMC. If you do not know it, leave it empty and upload the holding document with your application.");
                return;
            // Mode 7, and any mode above it, explains the ULB holding number.
            default:
                explain("The holding number is the property tax number of the premises given by your urban local body. If you do not know it, leave it empty and upload the holding document with your application.");
                return;
        }
    }

    /**
     * Shows the text in a short snackbar on the activity's root content view.
     */
    private void showMessage(String text) {
        AppUtils.showSnackbar("#100963", Snackbar.make(activity.findViewById(android.R.id.content), text, Snackbar.LENGTH_SHORT));
    }

    private void explain(String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialog);
        builder.setTitle("Holding No");
        builder.setMessage(text);
        // A null listener still closes the dialog when OK is tapped.
        builder.setPositiveButton("OK", null);
        builder.show();
    }
}
