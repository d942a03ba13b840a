/*
 * Handles taps on the application details screen, choosing by mode which link to open. Mode 0
 * opens the payment link, mode 1 opens the document URL, and any other mode opens the payment link
 * and then closes the screen. Every branch first checks the network and, when offline, shows a
 * tinted snackbar instead of leaving the app.
 */
package app.nsc.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.util.AppUtils;
import com.google.android.material.snackbar.Snackbar;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.nscService.ApplDetailsActivity;
import org.torviren.apdclportal.nscService.GetSubDivisionActivity;

public final class ApplDetailsClickListener implements View.OnClickListener {
    /**
     * Fixed at construction and used to pick the branch in onClick, so one class can serve several
     * buttons.
     */
    public final int mode;
    public final ApplDetailsActivity activity;

    public ApplDetailsClickListener(ApplDetailsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ApplDetailsActivity activity = this.activity;
        switch (mode) {
            case 0: {
                // With no connection, no intent is sent; the snackbar is anchored to the screen's
                // root layout.
                if (!GetSubDivisionActivity.isNetworkAvailable(activity))
                    AppUtils.showColored("#100963", Snackbar.make(activity.findViewById(R.id.applDetailsLayout),
                            "No internet connection available", Snackbar.LENGTH_SHORT));
                else {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // The browsable category limits the match to activities that can be opened
                    // from a web link, such as a browser.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(activity.paymentLink));
                    activity.startActivity(intent);
                }
                break;
            }
            case 1: {
                if (!GetSubDivisionActivity.isNetworkAvailable(activity))
                    AppUtils.showColored("#100963", Snackbar.make(activity.findViewById(R.id.applDetailsLayout),
                            "No internet connection available", Snackbar.LENGTH_SHORT));
                else {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(activity.documentUrl));
                    activity.startActivity(intent);
                }
                break;
            }
            default: {
                if (!GetSubDivisionActivity.isNetworkAvailable(activity))
                    AppUtils.showColored("#100963", Snackbar.make(activity.findViewById(R.id.applDetailsLayout),
                            "No internet connection available", Snackbar.LENGTH_SHORT));
                else {
                    // Unlike modes 0 and 1, this branch calls finish after launching, so pressing
                    // back does not return to the details screen.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.paymentLink));
                    activity.startActivity(browserIntent);
                    activity.finish();
                }
                break;
            }
        }
    }
}
