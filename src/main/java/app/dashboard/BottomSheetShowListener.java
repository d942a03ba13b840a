package app.dashboard;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.ui.actions.AppBottomSheetDialog;

import org.torviren.apdclportal.R;

import sheet.DialogHost;

/**
 * Runs once the dialog is shown, which is when the sheet's container view is available to look up.
 */
public final class BottomSheetShowListener implements DialogInterface.OnShowListener {
    @Override
    public final void onShow(DialogInterface dialog) {
        AppBottomSheetDialog d = (DialogHost) dialog;
        int flag = BottomSheetFragment.defaultFlag;
        FrameLayout bottomSheet = (FrameLayout)d.findViewById(R.id.design_bottom_sheet);
        // BottomSheetBehavior.from throws if the view has no bottom sheet behavior attached.
        BottomSheetBehavior behaviour = BottomSheetBehavior.from(bottomSheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        // Setting the same params again asks the view for a fresh layout pass.
        bottomSheet.setLayoutParams(layoutParams);
        // 3 is the expanded state
        behaviour.D(3);
    }

    public BottomSheetShowListener(BottomSheetFragment dialogFragment) {
        super();
        this.dialogFragment = dialogFragment;
    }

    public final BottomSheetFragment dialogFragment;
}
