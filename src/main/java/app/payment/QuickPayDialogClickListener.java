/*
 * Handles quick-pay dialog buttons; which branch runs is fixed when the listener is built. 0
 * closes the dialog and the QuickPayView, 1 reloads the card list from stored config and clears L,
 * and any other value starts URLUtilActivity to delete a card. Every branch dismisses the dialog,
 * and the button argument is never read.
 */
package app.payment;

import android.content.DialogInterface;
import android.content.Intent;

import com.billdesk.sdk.QuickPayView;
import com.billdesk.utils.URLUtilActivity;

import org.json.JSONException;

import app.cardlist.CardListAdapter;
import config.AppConfig;

public final class QuickPayDialogClickListener implements DialogInterface.OnClickListener
{
    public final int which;
    public final QuickPayView quickPayView;

    public QuickPayDialogClickListener(QuickPayView quickPayView, int which)
    {
        this.which = which;
        this.quickPayView = quickPayView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int button)
    {
        int which = this.which;
        QuickPayView quickPayView = this.quickPayView;

        switch (which)
        {
            case 0:
                dialog.dismiss();
                quickPayView.finish();
                return;

            case 1:
            {
                CardListAdapter adapter = quickPayView.R;

                try
                {
                    // Swaps in the stored "quick_pay_list" array. If that key is missing or not an
                    // array, the JSONException leaves the old list shown and the dialog still
                    // closes.
                    adapter.cards = AppConfig.configJson.getJSONArray("quick_pay_list");
                    adapter.notifyDataSetChanged();
                }
                catch (JSONException e)
                {
                    // Keep the current list when the stored one is missing
                }

                dialog.dismiss();
                quickPayView.L = null;
                return;
            }

            default:
            {
                dialog.dismiss();
                Intent intent = new Intent(quickPayView, URLUtilActivity.class);
                intent.putExtra("req_type", 106);
                // The delete URL is read from X under baseUrl plus "deleteQPCard", with "Not
                // FOUND" as the fallback. The result comes back with request code 106, matching
                // req_type.
                intent.putExtra("url", quickPayView.X.getString(AppConfig.baseUrl + "deleteQPCard", "Not FOUND"));
                quickPayView.X.getString(AppConfig.baseUrl + "deleteQPCard", "NOT FOUND");
                intent.putExtra("paymentDetail", quickPayView.T);
                quickPayView.L = null;
                quickPayView.startActivityForResult(intent, 106);
                return;
            }
        }
    }
}
