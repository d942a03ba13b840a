/*
 * Shows a list of `BillItem` records in cards, using the `custom_bill_list_view` layout. For each
 * position, `getView` inflates a new row and writes the consumer number, the bill date and RC/DC
 * date (reformatted from yyyy-MM-dd to dd-MM-yyyy), and the amount without its fractional part. It
 * colours the card by the item's status code and attaches a `CardClickListener` to the row's
 * download button. The list passed in is the same one handed to `ArrayAdapter`, so `bills` and the
 * adapter read the same elements.
 */
package billing;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.nsc.ui.CardClickListener;

import com.google.android.material.card.MaterialCardView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.postpaidService.BillViewActivity;

public final class BillReceiptAdapter extends ArrayAdapter {

    /**
     * The same list object given to the superclass, so positions here match the adapter's own
     * count.
     */
    public final List bills;

    public final int layoutResId;

    /**
     * Overwritten on every `getView` call, so it holds the layout of the most recently built row.
     */
    public ConstraintLayout customBillLayout;

    public final Context context;

    public BillReceiptAdapter(BillViewActivity context, ArrayList bills)
    {
        super(context, R.layout.custom_bill_list_view, bills);
        this.bills = bills;
        this.context = context;
        this.layoutResId = R.layout.custom_bill_list_view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The recycled `convertView` is ignored and a new row is inflated each time. With a null
        // root, the row's root layout parameters are not applied.
        convertView = layoutInflater.inflate(layoutResId, null, false);

        // The variable names differ from their use: `dueAmount` shows the bill date, `payAmount`
        // the amount, `dueDate` the RC/DC date, and `rcdc` is the download button.
        TextView consNo = (TextView)convertView.findViewById(R.id.consNoTVrecpt);
        TextView dueAmount = (TextView)convertView.findViewById(R.id.amountPaidTVrecpt);
        TextView payAmount = (TextView)convertView.findViewById(R.id.paidOnTVrecpt);
        TextView dueDate = (TextView)convertView.findViewById(R.id.modeTVrecpt);
        TextView rcdc = (TextView)convertView.findViewById(R.id.receiptDownloadBtn);
        MaterialCardView materialCardView = (MaterialCardView)convertView.findViewById(R.id.billCardId);

        // Each element must be a `BillItem`; any other type throws ClassCastException.
        BillItem mChatInformation = (BillItem)bills.get(position);

        customBillLayout = (ConstraintLayout)convertView.findViewById(R.id.customBillCL);

        consNo.setText(mChatInformation.consNo);

        try {
            // If `billDate` cannot be parsed, the error is only logged and the row keeps the text
            // from the inflated layout.
            String billString = mChatInformation.billDate.toString();
            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = inputFormat.parse(billString);

            SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
            String date_formatted = outputFormat.format(date);

            dueAmount.setText(date_formatted);

        } catch (ParseException exception) {
            exception.printStackTrace();
        }

        // Splitting on a literal dot keeps the whole-number part, so "1250.75" shows as "₹ 1250",
        // truncated and not rounded; a value with no dot shows unchanged.
        payAmount.setText("₹ "+ mChatInformation.amount.toString().split("\\.")[0]);

        try {

            // This is handled the same way as the bill date; an unparseable `rcdcDate` leaves that
            // field as inflated.
            String rcdcString = mChatInformation.rcdcDate.toString();

            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = inputFormat.parse(rcdcString);

            SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
            String date_formatted = outputFormat.format(date);

            dueDate.setText(date_formatted);

        } catch (ParseException exception) {
            exception.printStackTrace();
        }

        String status = mChatInformation.status;
        String color;

        // Card background colour depends on the bill status code
        switch (status)
        {
            case "1":
                color = "#FAF3B5";
                break;
            case "2":
                color = "#B5EEFA";
                break;
            case "3":
                color = "#F0FAB5";
                break;
            case "4":
                color = "#B5FAC4";
                break;
            case "5":
                color = "#FAE3B5";
                break;
            case "6":
                color = "#FACEB5";
                break;
            // Any status other than "1" to "6" gets this colour, while a null status throws
            // NullPointerException at the switch.
            default:
                color = "#B5fAE8";
                break;
        }
        materialCardView.setCardBackgroundColor(Color.parseColor(color));

        // A new listener is built for each row, bound to this adapter, the row view and its item.
        rcdc.setOnClickListener(new CardClickListener(this,convertView,mChatInformation,1));
        return convertView;
    }
}
