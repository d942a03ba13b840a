package app.nsc.ui;

import android.view.View;
import android.widget.AdapterView;

import org.torviren.apdclportal.changeProcessService.ChangeProcessConsDetailsActivity;
import org.torviren.apdclportal.nscService.GetSubDivisionActivity;

/**
 * Spinner selections. Mode 6: a district chosen on GetSubDivisionActivity loads its sub-divisions.
 * Mode 5: a new category chosen on ChangeProcessConsDetailsActivity asks for the load to apply for
 * in it; choosing the current category again hides that field.
 */
public final class ItemSelectListener implements AdapterView.OnItemSelectedListener {
    public final int mode;
    public final Object target;

    public ItemSelectListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (mode) {
            case 6: {
                GetSubDivisionActivity activity = (GetSubDivisionActivity) target;
                String district = parent.getItemAtPosition(position).toString();
                new DocumentFetchTask(activity, 1).execute(new String[]{district});
                return;
            }
            default: {
                ChangeProcessConsDetailsActivity activity = (ChangeProcessConsDetailsActivity) target;
                if (parent.getItemAtPosition(position).toString().equals(activity.currCat)) {
                    activity.appliedLoadLayout.setVisibility(View.GONE);
                } else {
                    activity.appliedLoadLayout.setVisibility(View.VISIBLE);
                }
                return;
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
