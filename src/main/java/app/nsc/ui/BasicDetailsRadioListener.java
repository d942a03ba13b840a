/*
 * Records Yes/No answers from four radio groups on the basic details screen into the activity's
 * fields as "Y" or "N", one mode per group. The last mode also shows or hides the
 * existing-consumer number and load inputs.
 */
package app.nsc.ui;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.torviren.apdclportal.nscService.BasicDetailsActivity;

public final class BasicDetailsRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final int mode;
    public final BasicDetailsActivity activity;

    public BasicDetailsRadioListener(BasicDetailsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int index) {
        BasicDetailsActivity activity = this.activity;

        switch (mode) {
            case 0:
                RadioButton ownerRB = radioGroup.findViewById(index);
                // Only the exact text "Yes" yields "Y"; any other label, including a different
                // letter case, yields "N".
                activity.ownerSex = (ownerRB.getText().toString().equals("Yes")) ? "Y" : "N";
                break;
            case 1:
                RadioButton distanceRB = radioGroup.findViewById(index);
                activity.distanceSex = (distanceRB.getText().toString().equals("Yes")) ? "Y" : "N";
                break;
            case 2:
                RadioButton dueRB = radioGroup.findViewById(index);
                activity.dueSex = (dueRB.getText().toString().equals("Yes")) ? "Y" : "N";
                break;
            default:
                RadioButton existingRB = radioGroup.findViewById(index);
                // GONE, unlike INVISIBLE, removes the views from layout, so the form closes the
                // gap when the answer is not Yes. The layouts and their edit texts are toggled
                // together.
                if (existingRB.getText().toString().equals("Yes")) {
                    activity.existingSex = "Y";
                    activity.consNoLayout.setVisibility(View.VISIBLE);
                    activity.consNoEditText.setVisibility(View.VISIBLE);
                    activity.consLoadLayout.setVisibility(View.VISIBLE);
                    activity.consLoadEditText.setVisibility(View.VISIBLE);
                } else {
                    activity.existingSex = "N";
                    activity.consNoLayout.setVisibility(View.GONE);
                    activity.consNoEditText.setVisibility(View.GONE);
                    activity.consLoadLayout.setVisibility(View.GONE);
                    activity.consLoadEditText.setVisibility(View.GONE);
                }
                break;
        }
    }
}
