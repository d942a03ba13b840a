/*
 * Adapter that turns a JSONArray of saved-card objects into list rows, each showing a network
 * logo, issuer, customer name, card type, last digits and expiry. getView builds a nested
 * LinearLayout/RelativeLayout tree the first time a row is needed, stores a CardViewHolder as the
 * row's tag, and reuses that holder when the list hands back a recycled row. Each call then
 * rebinds the holder's views from the JSON object at that position and paints the row highlighted
 * or transparent depending on selectedPosition, which callers set directly.
 */
package app.cardlist;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.torviren.apdclportal.R;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.payment.SwipeTouchListener;

public final class CardListAdapter extends BaseAdapter {
    /**
     * Attached only when a new row tree is built, so rows built before a change keep the listener
     * they were given.
     */
    public View.OnTouchListener touchListener = null;
    /**
     * -1 means no row is highlighted; getView compares each position against this value on every
     * bind.
     */
    public int selectedPosition = -1;
    public final Activity activity;
    /**
     * Each element is read as a JSONObject with the keys cardnetwork, issuer, accounttype,
     * customername, cardend and expdate; getCount reads its length, so it must not be null.
     */
    public JSONArray cards;
    /**
     * Passed each time a logo ImageView is added to a new bank row.
     */
    public final LinearLayout.LayoutParams logoParams;
    /**
     * Logo bitmaps are picked by the cardnetwork value, and the same instances are shared by every
     * row showing that network.
     */
    public final Bitmap visaLogo;
    public final Bitmap masterLogo;
    public final Bitmap maestroLogo;
    public final Bitmap amexLogo;
    public final Bitmap dinersLogo;
    public final Bitmap rupayLogo;

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CardViewHolder holder;
        View cardLayout;
        // With no view to recycle, the whole row tree and its holder are built here; otherwise
        // only the rebinding below runs.
        if (convertView == null) {
            // Row: left column (logo + bank, spacer, customer name), right column (type, card end, expiry)
            LinearLayout cardRow = new LinearLayout(activity);
            cardRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            cardRow.setOrientation(LinearLayout.HORIZONTAL);
            // Both columns use weight 1 and width 0, so with a sum of 2 each takes half the row
            // width.
            cardRow.setWeightSum(2.0F);
            LinearLayout leftColumn = new LinearLayout(activity);
            LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
            leftColumn.setLayoutParams(columnParams);
            leftColumn.setId(123654790);
            leftColumn.setOrientation(LinearLayout.VERTICAL);
            // The three left rows each have height 0 and weight 1, so a sum of 3 gives each row a
            // third of the column's height.
            leftColumn.setWeightSum(3.0F);
            leftColumn.setPadding(10, 10, 0, 10);
            LinearLayout rightColumn = new LinearLayout(activity);
            rightColumn.setLayoutParams(columnParams);
            rightColumn.setOrientation(LinearLayout.VERTICAL);
            rightColumn.setPadding(10, 20, 10, 10);
            // One params instance is shared by the bank, spacer and name rows, giving all three
            // the same weighted height.
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1.0F);
            LinearLayout bankRow = new LinearLayout(activity);
            bankRow.setGravity(Gravity.CENTER_VERTICAL);
            bankRow.setLayoutParams(rowParams);
            LinearLayout spacerRow = new LinearLayout(activity);
            spacerRow.setGravity(Gravity.CENTER_VERTICAL);
            spacerRow.setLayoutParams(rowParams);
            LinearLayout nameRow = new LinearLayout(activity);
            nameRow.setGravity(Gravity.CENTER_VERTICAL);
            nameRow.setLayoutParams(rowParams);
            RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            centerParams.addRule(RelativeLayout.CENTER_VERTICAL);
            RelativeLayout cardTypeBox = new RelativeLayout(activity);
            cardTypeBox.setLayoutParams(centerParams);
            ViewGroup cardEndBox = new RelativeLayout(activity);
            cardTypeBox.setLayoutParams(centerParams);
            RelativeLayout expiryBox = new RelativeLayout(activity);
            expiryBox.setLayoutParams(centerParams);
            // The outer container is what gets returned, tagged and highlighted, so the background
            // colour covers the whole card row.
            LinearLayout container = new LinearLayout(activity);
            container.setOrientation(LinearLayout.VERTICAL);

            holder = new CardViewHolder();
            holder.logo = new ImageView(activity);
            holder.bankName = new TextView(activity);
            PaymentUtils.applyFont(holder.bankName, true, activity);
            // getDimension returns pixels; dividing by density turns them back into a
            // density-independent number before applying it as SP, e.g. 24 px at density 2 gives
            // 12 sp.
            holder.bankName.setTextSize(TypedValue.COMPLEX_UNIT_SP, activity.getResources().getDimension(R.dimen.quick_pay_bank_size) / activity.getResources().getDisplayMetrics().density);
            // to have the bankname textview to be singleline
            holder.bankName.setSingleLine(true);
            holder.bankName.setEllipsize(TextUtils.TruncateAt.END);


            holder.cardType = new TextView(activity);
            holder.cardType
                    .setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
            holder.cardType.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            PaymentUtils.applyFont(holder.cardType, false, activity);
            holder.cardType.setTextSize(TypedValue.COMPLEX_UNIT_SP, activity.getResources().getDimension(R.dimen.quick_pay_bank_size) / activity.getResources().getDisplayMetrics().density);


            holder.customerName = new TextView(activity);

            PaymentUtils.applyFont(holder.customerName, false, activity);
            holder.customerName.setTextSize(TypedValue.COMPLEX_UNIT_SP, activity.getResources().getDimension(R.dimen.quick_pay_bank_size) / activity.getResources().getDisplayMetrics().density);
            holder.customerName.setTextSize(TypedValue.COMPLEX_UNIT_SP, activity.getResources().getDimension(R.dimen.quick_pay_bank_size) / activity.getResources().getDisplayMetrics().density);
            // to have the customer name textview to be singleline
            holder.customerName.setSingleLine(true);
            holder.customerName.setEllipsize(TextUtils.TruncateAt.END);

            holder.cardEnd = new TextView(activity);
            holder.cardEnd
                    .setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
            PaymentUtils.applyFont(holder.cardEnd, false, activity);
            holder.cardEnd.setTextSize(TypedValue.COMPLEX_UNIT_SP, activity.getResources().getDimension(R.dimen.quick_pay_bank_size) / activity.getResources().getDisplayMetrics().density);
            holder.cardEnd.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            holder.expiryDate = new TextView(activity);
            holder.expiryDate.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            holder.expiryDate.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            PaymentUtils.applyFont(holder.expiryDate, false, activity);

            bankRow.addView(holder.logo, logoParams);
            bankRow.addView(holder.bankName);
            // The empty spacer fills the middle third of the left column, pushing the customer
            // name down to the bottom row.
            holder.spacer = new TextView(activity);
            holder.customerName.setText("");
            spacerRow.addView(holder.spacer);
            nameRow.addView(holder.customerName);
            leftColumn.addView(bankRow);
            leftColumn.addView(spacerRow);
            leftColumn.addView(nameRow);
            cardTypeBox.addView(holder.cardType);
            cardEndBox.addView(holder.cardEnd);
            expiryBox.addView(holder.expiryDate);
            rightColumn.addView(cardTypeBox);
            rightColumn.addView(cardEndBox);
            rightColumn.addView(expiryBox);
            cardRow.addView(leftColumn);
            cardRow.addView(rightColumn);
            container.addView(cardRow);

            // Only freshly built containers receive the listener; recycled rows keep the one they
            // already carry.
            if (touchListener != null)
                container.setOnTouchListener(touchListener);

            // The tag holds the holder so the recycled branch can reach the child views without
            // searching or rebuilding them.
            container.setTag(holder);
            cardLayout = container;
        } else {
            // Assumes convertView came from this method, since only those containers carry a
            // CardViewHolder tag.
            holder = (CardViewHolder) convertView.getTag();
            cardLayout = convertView;
        }

        try {
            // A missing index or key throws JSONException, which stops binding at that field;
            // views not reached yet keep the text from the row's previous use.
            JSONObject cardObj = (JSONObject) cards.get(position);
            // a recycled row may have hidden the logo for an unknown network
            holder.logo.setVisibility(View.VISIBLE);
            // Matching ignores case, so "VISA" and "visa" both show the Visa logo; any other value
            // leaves no logo and no gap.
            if (cardObj.get("cardnetwork").toString().equalsIgnoreCase("visa"))
                holder.logo.setImageBitmap(visaLogo);
            else if (cardObj.get("cardnetwork").toString().equalsIgnoreCase("master"))
                holder.logo.setImageBitmap(masterLogo);
            else if (cardObj.get("cardnetwork").toString().equalsIgnoreCase("maestro"))
                holder.logo.setImageBitmap(maestroLogo);
            else if (cardObj.get("cardnetwork").toString().equalsIgnoreCase("amex"))
                holder.logo.setImageBitmap(amexLogo);
            else if (cardObj.get("cardnetwork").toString().equalsIgnoreCase("diners"))
                holder.logo.setImageBitmap(dinersLogo);
            else if (cardObj.get("cardnetwork").toString().equalsIgnoreCase("rupay"))
                holder.logo.setImageBitmap(rupayLogo);
            else holder.logo.setVisibility(View.GONE);
            // The leading space separates the issuer text from the logo beside it.
            holder.bankName.setText(" " + cardObj.get("issuer").toString());
            // Only "cc" in any case counts as credit; every other value, including an empty
            // string, is shown as a debit card.
            if (cardObj.get("accounttype").toString().equalsIgnoreCase("cc"))
                holder.cardType.setText("Credit Card");
            else holder.cardType.setText("Debit Card");
            holder.customerName.setText(cardObj.get("customername").toString());
            // For a cardend of "1234" this shows "**** 1234".
            holder.cardEnd.setText("**** " + cardObj.get("cardend").toString());
            holder.expiryDate.setText("expires on " + cardObj.get("expdate").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            holder.bankName.setText("testingDate");
        }

        // Since the background is set on every bind, a recycled row that was highlighted is reset
        // to transparent when it no longer matches.
        if (selectedPosition != -1 && position == selectedPosition) {
            cardLayout.setBackgroundColor(activity.getResources().getColor(R.color.bd_label_bg_clicked));
        } else {
            cardLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        return cardLayout;
    }

    /**
     * Delegates the rest of setup, then stores the listener before any getView call can build a
     * row.
     */
    public CardListAdapter(Activity activity, JSONArray cards, SwipeTouchListener touchListener) {
        this(activity, cards);
        this.touchListener = touchListener;
    }

    @Override
    public final int getCount() {
        // The row count follows the array's current length, so replacing cards changes the count
        // on the next query.
        return cards.length();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the raw array element, or null when the index has no value and JSONArray throws.
        try {
            return cards.get(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        // The id is simply the position, so it changes if cards are reordered or removed.
        return position;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }
}
