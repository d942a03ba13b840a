/*
 * Handles the two buttons on the load application screen. Mode 0 opens the category description
 * screen. Any other mode checks the network and requires a non-empty load. It then compares the
 * load with the minimum and maximum stored for the selected category before passing the district,
 * sub-division code, category prefix and load to the consumer details screen. Each rejection shows
 * a tinted snackbar, and the empty and out-of-range cases also put an error on the load field.
 */
package app.nsc.ui;

import android.content.Intent;
import android.view.View;

import app.util.AppUtils;
import com.google.android.material.snackbar.Snackbar;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.nscService.ApplyLoadActivity;
import org.torviren.apdclportal.nscService.CatDescriptionActivity;
import org.torviren.apdclportal.nscService.ConsDetailsActivity;
import org.torviren.apdclportal.nscService.GetSubDivisionActivity;

public final class ApplyLoadClickListener implements View.OnClickListener {
    public final int mode;
    public final ApplyLoadActivity activity;

    public ApplyLoadClickListener(ApplyLoadActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ApplyLoadActivity activity = this.activity;
        switch (mode) {
            case 0: {
                Intent intent = new Intent(activity, CatDescriptionActivity.class);
                activity.startActivity(intent);
                break;
            }
            default: {
                // The checks run in order (network, then empty load, then range), so the first one
                // that fails decides the message.
                if (!GetSubDivisionActivity.isNetworkAvailable(activity))
                    AppUtils.showColored("#100963", Snackbar.make(activity.findViewById(R.id.applyLoadCL),
                            "No internet connection available", Snackbar.LENGTH_SHORT));
                else if (AppUtils.textEquals(activity.loadEditText, "")) {
                    AppUtils.showColored("#100963", Snackbar.make(activity.findViewById(R.id.applyLoadCL),
                            "Please enter the load first", Snackbar.LENGTH_SHORT));
                    activity.loadInputLayout.setError("Please enter your applied load!");
                } else {
                    // Both maps are keyed by the full spinner label: loadMap supplies the lower
                    // bound and categoryMap the upper bound.
                    Double catMin = (Double) activity.loadMap.get(activity.categorySpinner.getSelectedItem().toString());
                    Double catMax = (Double) activity.categoryMap.get(activity.categorySpinner.getSelectedItem().toString());
                    // The bounds are inclusive: with a minimum of 1.0 and a maximum of 5.0, loads
                    // of 1.0 and 5.0 pass, while 0.5 and 5.5 are rejected.
                    if (Double.parseDouble(activity.loadEditText.getText().toString()) < catMin
                            || Double.parseDouble(activity.loadEditText.getText().toString()) > catMax) {
                        AppUtils.showColored("#100963", Snackbar.make(activity.findViewById(R.id.applyLoadCL),
                                "Your Applied load in not in the range of selected category", Snackbar.LENGTH_SHORT));
                        activity.loadInputLayout.setError("Please select correct load or Category!");
                    } else {
                        Intent intent = new Intent(activity, ConsDetailsActivity.class);
                        intent.putExtra("dist", activity.district);
                        intent.putExtra("sub", activity.subCode);
                        // Only the text before the first hyphen is sent, so a label "A-B" is
                        // passed as "A"; a label without a hyphen is passed whole.
                        intent.putExtra("cat", activity.categorySpinner.getSelectedItem().toString().split("-")[0]);
                        intent.putExtra("load", activity.loadEditText.getText().toString());
                        activity.startActivity(intent);
                    }
                }
                break;
            }
        }
    }
}
