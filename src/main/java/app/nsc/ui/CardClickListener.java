/*
 * Handles taps on cards in several lists, with the mode choosing the list type and how the stored
 * target and item are cast. Mode 0 toggles a category's expanded state. Modes 1, 2, 3 and the
 * default open a bill, receipt, voucher or prepaid receipt link in a browser. Mode 4 opens the
 * dashboard for the tapped consumer and closes the current screen. Every mode first checks the
 * network and shows a tinted snackbar when offline.
 */
package app.nsc.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.recyclerview.widget.RecyclerView;

import billing.BillItem;
import billing.BillReceiptAdapter;
import billing.ReceiptItem;
import app.util.AppUtils;
import app.dashboard.ConsumerItem;
import app.dashboard.ConsumerViewHolder;
import com.google.android.material.snackbar.Snackbar;
import app.billing.SmartReceipt;
import app.billing.SmartReceiptAdapter;
import receipts.ReceiptAdapter;
import recharge.VoucherItem;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.nscService.GetSubDivisionActivity;
import org.torviren.apdclportal.profileService.Dashboard;

public final class CardClickListener implements View.OnClickListener {
    /**
     * Fixed at construction and must match the constructor used, since each branch casts target
     * and item to its own types.
     */
    public final int mode;
    /**
     * Holds an adapter or a view holder, depending on which constructor was used.
     */
    public final Object target;
    /**
     * The row view given at construction; onClick uses it, not the tapped view, for the context
     * and for finding snackbar anchors.
     */
    public final View view;
    public final Object item;

    public CardClickListener(ArrayAdapter target, View view, Object item, int mode) {
        this.mode = mode;
        this.target = target;
        this.view = view;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        Object item = this.item;
        Object target = this.target;
        View v = this.view;
        switch (mode) {
            case 0: {
                boolean isNetworkAvailable = GetSubDivisionActivity.isNetworkAvailable(v.getContext());
                CategoryViewHolder viewHolder = (CategoryViewHolder) target;
                if (!isNetworkAvailable)
                    AppUtils.showColored("#100963", Snackbar.make(viewHolder.card, "No internet connection available", Snackbar.LENGTH_SHORT));
                else {
                    // getAdapterPosition is read at tap time, so the correct record is used even
                    // if the list has shifted since this row was bound.
                    CategoryDescModal modal = (CategoryDescModal) viewHolder.adapter.categories.get(viewHolder.getAdapterPosition());
                    // Flipping the flag and notifying the change makes the adapter rebind this
                    // row, which shows or hides the description; a second tap collapses it again.
                    modal.selected = !modal.selected;
                    int index = viewHolder.getAdapterPosition();
                    viewHolder.adapter.notifyItemChanged(index);
                }
                break;
            }
            case 1: {
                if (!GetSubDivisionActivity.isNetworkAvailable(v.getContext()))
                    AppUtils.showColored("#100963", Snackbar.make(((BillReceiptAdapter) target).customBillLayout,
                            "No internet connection available", Snackbar.LENGTH_SHORT));
                else {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // The link comes from the record that was handed in at construction.
                    intent.setData(Uri.parse(((BillItem) item).url));
                    ((BillReceiptAdapter) target).context.startActivity(intent);
                }
                break;
            }
            case 2: {
                if (!GetSubDivisionActivity.isNetworkAvailable(v.getContext()))
                    AppUtils.showColored("#100963", Snackbar.make(v.findViewById(R.id.receiptViewCL),
                            "No internet connection available", Snackbar.LENGTH_SHORT));
                else {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(((ReceiptItem) item).url));
                    ((ReceiptAdapter) target).context.startActivity(intent);
                }
                break;
            }
            case 3: {
                if (!GetSubDivisionActivity.isNetworkAvailable(v.getContext()))
                    AppUtils.showColored("#100963", Snackbar.make(v.findViewById(R.id.voucherViewCL),
                            "No internet connection available", Snackbar.LENGTH_SHORT));
                else {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(((VoucherItem) item).url));
                    ((ReceiptAdapter) target).context.startActivity(intent);
                }
                break;
            }
            case 4: {
                if (!GetSubDivisionActivity.isNetworkAvailable(v.getContext()))
                    AppUtils.showColored("#100963", Snackbar.make(v.findViewById(R.id.consNoCL),
                            "No internet connection available", Snackbar.LENGTH_SHORT));
                else {
                    ConsumerViewHolder viewHolder = (ConsumerViewHolder) target;
                    int index = viewHolder.getAdapterPosition();
                    Context ctx = view.getContext();
                    // The context comes from the tapped view and must be an Activity, because it
                    // is cast and finished after the dashboard starts, so back does not return to
                    // this list.
                    Intent intent = new Intent(ctx, Dashboard.class);
                    intent.putExtra("cons_no", ((ConsumerItem) viewHolder.adapter.items.get(index)).consNo);
                    ctx.startActivity(intent);
                    ((Activity) view.getContext()).finish();
                }
                break;
            }
            default: {
                SmartReceiptAdapter adapter = (SmartReceiptAdapter) target;
                if (!GetSubDivisionActivity.isNetworkAvailable(v.getContext()))
                    AppUtils.showColored("#100963", Snackbar.make(adapter.receiptLayout, "No internet connection available", Snackbar.LENGTH_SHORT));
                else
                {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    SmartReceipt receipt = (SmartReceipt) item;
                    // The consumer and receipt numbers are appended as query parameters exactly as
                    // they are: consumer 123 and receipt 45 give "?consNo=123&receiptNo=45".
                    intent.setData(Uri.parse("https://www.power-portal.example/pdfEngine/v2/receipt/prepaid?" +
                            "consNo="+receipt.consumerNo+"&receiptNo="+receipt.receiptNo));
                    adapter.context.startActivity(intent);
                }
                break;
            }
        }
    }

    /**
     * Used by view holders: the holder becomes the target and the adapter is stored as the item,
     * so modes 0 and 4 reach their record through the holder's adapter.
     */
    public CardClickListener(RecyclerView.ViewHolder holder, RecyclerView.Adapter adapter, View view, int mode) {
        this.mode = mode;
        this.target = holder;
        this.item = adapter;
        this.view = view;
    }
}
