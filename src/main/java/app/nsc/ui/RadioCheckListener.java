package app.nsc.ui;

import android.view.View;
import android.widget.RadioGroup;

import org.torviren.apdclportal.nscService.ConsDetailsActivity;

/**
 * Reacts to a changed answer in a radio group. Mode 0 is the GMC holding question and mode 1 the
 * ULB holding question of ConsDetailsActivity: a changed answer drops the holding number entered
 * for the earlier answer and its check mark, and lets the form continue again.
 */
public final class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final Object target;
    public final int mode;

    public RadioCheckListener(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (mode) {
            case 0: {
                ConsDetailsActivity activity = (ConsDetailsActivity) target;
                activity.holdingNoEditText.setText("");
                activity.holdingNoGmc = null;
                activity.validateHoldingIcon.setVisibility(View.GONE);
                activity.continueButton.setEnabled(true);
                return;
            }
            case 1: {
                ConsDetailsActivity activity = (ConsDetailsActivity) target;
                activity.holdingNoUlbEditText.setText("");
                activity.holdingNoUlbValue = null;
                activity.validateHoldingUlbIcon.setVisibility(View.GONE);
                activity.continueButton.setEnabled(true);
                return;
            }
            case 2: {
                // Property type of HoldingNoUpdateActivity: the checked button's text replaces the
                // "M" (nothing chosen) it starts with, and goes to the server as property_type.
                org.torviren.apdclportal.profileService.HoldingNoUpdateActivity activity =
                        (org.torviren.apdclportal.profileService.HoldingNoUpdateActivity) target;
                android.widget.RadioButton checked = group.findViewById(checkedId);
                if (checked != null) {
                    activity.meterType = checked.getText().toString();
                }
                return;
            }
            default:
                return;
        }
    }
}
