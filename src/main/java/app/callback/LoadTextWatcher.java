package app.callback;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import org.torviren.apdclportal.changeProcessService.ChangeProcessConsDetailsActivity;

/**
 * Watches the new load typed for a load change (mode 4). A load above the most the current
 * category allows needs a new category and a new meter: the category choice is shown and
 * "isMeterRequired" becomes "Yes". Within the range the choice is hidden and no meter is needed.
 */
public final class LoadTextWatcher implements TextWatcher {
    public final int mode;
    public final ChangeProcessConsDetailsActivity activity;

    public LoadTextWatcher(int mode, ChangeProcessConsDetailsActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        Double max = (Double) activity.valueMap.get(activity.currCatCode.trim());
        double load;
        try {
            load = Double.parseDouble(s.toString());
        } catch (NumberFormatException e) {
            load = 0;
        }
        if (max != null && load > max) {
            activity.categoryLayout.setVisibility(View.VISIBLE);
            activity.meterRequired = "Yes";
        } else {
            activity.categoryLayout.setVisibility(View.GONE);
            activity.selectedCategory = "";
            activity.meterRequired = "No";
        }
    }
}
