/*
 * Builds the rows of one ArrayAdapter that may hold both voucher and receipt items, choosing the
 * row layout by each item's type. Each row's download view gets a CardClickListener that carries
 * the adapter, the row view, the item and a mode number (3 for vouchers, 2 for receipts), so one
 * listener class can serve both lists.
 */
package receipts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.torviren.apdclportal.R;

import app.nsc.ui.CardClickListener;
import billing.ReceiptItem;
import recharge.VoucherItem;

/**
 * Rows of the receipt list (ReceiptItem, CardClickListener mode 2) and of the voucher list
 * (VoucherItem, mode 3). A tap on the download text opens the row's PDF URL.
 */
public final class ReceiptAdapter extends ArrayAdapter<Object> {

    /**
     * Used to inflate rows; the same context is also handed to the superclass.
     */
    public final Context context;

    public ReceiptAdapter(Context context, ArrayList<Object> items) {
        // Resource id 0 is passed because getView inflates its own layouts, so ArrayAdapter's
        // default text-view binding is never used.
        super(context, 0, items);
        this.context = context;
    }

    /**
     * Every call inflates a fresh row and overwrites the recycled view argument, so no state
     * carries over between rows.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Object item = getItem(position);
        // Items are tested for VoucherItem first; anything else is cast to ReceiptItem, so an item
        // of any third type throws ClassCastException.
        if (item instanceof VoucherItem) {
            VoucherItem voucher = (VoucherItem) item;
            // Amounts are shown after the rupee sign and a space, so an amount of "500" reads "₹
            // 500".
            view = LayoutInflater.from(context).inflate(R.layout.custom_voucher_list_view, parent, false);
            ((TextView) view.findViewById(R.id.voucherNoTV)).setText(voucher.voucherNo);
            ((TextView) view.findViewById(R.id.voucherConsNoTV)).setText(voucher.consNo);
            ((TextView) view.findViewById(R.id.voucherAmountTV)).setText("\u20B9 " + voucher.amount);
            ((TextView) view.findViewById(R.id.voucherDateTV)).setText(voucher.date);
            view.findViewById(R.id.voucherDownloadBtn).setOnClickListener(new CardClickListener(this, view, voucher, 3));
            return view;
        }
        // receipt rows (ReceiptItem, mode 2): consumer number, amount, payment date, mode
        ReceiptItem receipt = (ReceiptItem) item;
        view = LayoutInflater.from(context).inflate(R.layout.custom_receipt_list_view, parent, false);
        ((TextView) view.findViewById(R.id.consNoTVrecpt)).setText(receipt.consNo);
        ((TextView) view.findViewById(R.id.amountPaidTVrecpt)).setText("\u20B9 " + receipt.amountPaid);
        ((TextView) view.findViewById(R.id.paidOnTVrecpt)).setText(receipt.paidOn);
        ((TextView) view.findViewById(R.id.modeTVrecpt)).setText(receipt.mode);
        // The receipt branch needs no type test of its own, because only non-voucher items reach
        // it.
        view.findViewById(R.id.receiptDownloadBtn).setOnClickListener(new CardClickListener(this, view, receipt, 2));
        return view;
    }
}
