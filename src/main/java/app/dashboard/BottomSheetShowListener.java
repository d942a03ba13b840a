/*
 * Makes a Material bottom sheet dialog open fully expanded when it is shown, rather than at its
 * default partial height. It finds the sheet's container view inside the dialog and switches the
 * behavior attached to that container to the expanded state. The fragment passed to the
 * constructor is kept in a public field.
 */
package app.dashboard;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.torviren.apdclportal.R;

public final class BottomSheetShowListener implements DialogInterface.OnShowListener {
    @Override
    public final void onShow(DialogInterface dialog) {
        // The cast assumes this listener is only ever set on a BottomSheetDialog; any other
        // DialogInterface throws ClassCastException here.
        BottomSheetDialog d = (BottomSheetDialog) dialog;
        FrameLayout bottomSheet = (FrameLayout)d.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        // BottomSheetBehavior.from throws if the view has no BottomSheetBehavior in its layout
        // params, so the library's own sheet container id must be used.
        BottomSheetBehavior behaviour = BottomSheetBehavior.from(bottomSheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        bottomSheet.setLayoutParams(layoutParams);
        // 3 is the expanded state
        behaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public BottomSheetShowListener(BottomSheetDialogFragment dialogFragment) {
        super();
        this.dialogFragment = dialogFragment;
    }

    public final BottomSheetDialogFragment dialogFragment;
}
