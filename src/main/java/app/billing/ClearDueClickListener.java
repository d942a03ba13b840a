/*
 * Reads the sheet's consumerNo and mobileNo when the click happens, not at construction, so the
 * sheet's current values are the ones sent. sheetView is used only to anchor the offline snackbar.
 */
package app.billing;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.nscService.GetSubDivisionActivity;
import org.torviren.apdclportal.smartPrepaidService.OutstandingPaymentProcessing;

/**
 * The "Clear due" button of ClearDueSheet: with a network, opens the outstanding-payment hand-off
 * for the sheet's consumer and mobile numbers and closes the sheet.
 */
public final class ClearDueClickListener implements View.OnClickListener {

    public final ClearDueSheet sheet;
    public final View sheetView;

    public ClearDueClickListener(ClearDueSheet sheet, View sheetView) {
        this.sheet = sheet;
        this.sheetView = sheetView;
    }

    @Override
    public void onClick(View view) {
        // The network check comes first and returns early, so an offline click neither starts the
        // payment screen nor closes the sheet.
        if (!GetSubDivisionActivity.isNetworkAvailable(sheet.requireActivity())) {
            Snackbar bar = Snackbar.make(sheetView.findViewById(R.id.remBalanceCL),
                    "No internet connection available", Snackbar.LENGTH_SHORT);
            bar.setBackgroundTint(Color.parseColor("#100963"));
            bar.show();
            return;
        }
        Intent intent = new Intent(sheet.requireActivity(), OutstandingPaymentProcessing.class);
        intent.putExtra("consNo", sheet.consumerNo);
        intent.putExtra("mobNo", sheet.mobileNo);
        // startActivity runs before dismiss, because starting an activity from a fragment needs
        // the fragment still attached.
        sheet.startActivity(intent);
        sheet.dismiss();
    }
}
