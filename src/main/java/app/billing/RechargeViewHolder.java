/*
 * Holds the date and amount TextViews of one recharge list row, looked up once when the holder is
 * built so later binds can reuse them.
 */
package app.billing;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.torviren.apdclportal.R;

public final class RechargeViewHolder extends RecyclerView.ViewHolder {
    public final TextView dateView;
    public final TextView amountView;

    public RechargeViewHolder(View view) {
        super(view);
        dateView = view.findViewById(R.id.rechargeDateView);
        amountView = view.findViewById(R.id.rechargeAmountView);
    }
}
