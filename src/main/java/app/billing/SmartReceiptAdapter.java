/*
 * List adapter that shows each SmartReceipt as a card with the consumer number, the reformatted
 * paid date, the whole-rupee amount and the receipt number. The card's background colour is chosen
 * by the paidFor code. getView builds a new row on every call and wires the download text to a
 * CardClickListener that carries the adapter, the row, the receipt and code 5.
 */
package app.billing;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.smartPrepaidService.SmartRechargeViewActivity;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import app.nsc.ui.CardClickListener;

public final class SmartReceiptAdapter extends ArrayAdapter<SmartReceipt> {

    public final Context context;
    public final List<SmartReceipt> receipts;
    public ConstraintLayout receiptLayout;
    public final int layoutRes;

    /**
     * The same list goes to ArrayAdapter and into receipts, so getView reads the entries that the
     * adapter counts. The context must be a SmartRechargeViewActivity.
     */
    public SmartReceiptAdapter(SmartRechargeViewActivity context, ArrayList<SmartReceipt> smartReceipts) {
        super(context, R.layout.custom_smart_receipt, smartReceipts);
        receipts = smartReceipts;
        this.context = context;
        layoutRes = R.layout.custom_smart_receipt;
    }

    @Override
    public View getView(int position, View view, ViewGroup therent) {

        SharedEncryptedPreferences sharedPreference = (SharedEncryptedPreferences) context.getApplicationContext();
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The recycled view passed in is ignored, and a fresh row is inflated without a parent on
        // each call.
        view = layoutInflater.inflate(layoutRes, null, false);
        TextView consNoTV = view.findViewById(R.id.consNoSmartTV);
        TextView paidOnTV = view.findViewById(R.id.paidOnSmartTV);
        TextView paidAmtTV = view.findViewById(R.id.amountPaidSmartTV);
        TextView receiptNoTV = view.findViewById(R.id.receiptNoSmartTV);
        TextView downloadBtnTV = view.findViewById(R.id.downloadBtnSmart);
        // receiptLayout is overwritten on each call, so it holds the layout of the most recently
        // built row.
        receiptLayout = view.findViewById(R.id.smartReceiptCL);
        MaterialCardView smartCard = view.findViewById(R.id.smartCard);
        SmartReceipt receipt = receipts.get(position);
        consNoTV.setText(receipt.consumerNo);
        SimpleDateFormat dateFormatSource = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dateFormatDestination = new SimpleDateFormat("dd-MM-yyyy");
        Date receiptDateSource;
        String receiptDateDestination = null;
        try {
            // paidOn must use the yyyy-MM-dd pattern and is shown as dd-MM-yyyy; on a
            // ParseException the date view keeps the text from the layout.
            receiptDateSource = dateFormatSource.parse(receipt.paidOn);
            receiptDateDestination = dateFormatDestination.format(receiptDateSource);
            paidOnTV.setText(receiptDateDestination);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Only the part before the first dot is shown, with no rounding: an amount that prints as
        // "150.75" shows "₹ 150".
        paidAmtTV.setText("\u20B9 " + receipt.amount.toString().split("\\.")[0]);
        receiptNoTV.setText(receipt.receiptNo);

        String colorCode;

        String paidFor = receipt.paidFor;

        // paidFor must not be null, since a switch on a null String throws NullPointerException.
        // Codes "1" to "6" each get their own colour, and any other code gets the default.
        switch (paidFor) {
            case "1": colorCode = "#FAF3B5";
                break;
            case "2": colorCode = "#B5FAC4";
                break;
            case "3": colorCode = "#F0FAB5";
                break;
            case "4": colorCode = "#B5EEFA";
                break;
            case "5": colorCode = "#FAE3B5";
                break;
            case "6": colorCode = "#FACEB5";
                break;
            default: colorCode = "#b5fae8";
        }

        smartCard.setCardBackgroundColor(Color.parseColor(colorCode));

        downloadBtnTV.setOnClickListener(new CardClickListener(this, view, receipt, 5));

        return view;
    }
}
