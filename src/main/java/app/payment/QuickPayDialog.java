/*
 * Dialog tied to a QuickPayView that clears the card list selection when back is pressed.
 */
package app.payment;

import android.app.Dialog;
import android.content.Context;

import com.billdesk.sdk.QuickPayView;

import app.cardlist.CardListAdapter;

public final class QuickPayDialog extends Dialog
{
    public final QuickPayView quickPayView;

    public QuickPayDialog(QuickPayView quickPayView, Context context)
    {
        super(context);
        this.quickPayView = quickPayView;
    }

    @Override
    public final void onBackPressed()
    {
        // The base call cancels the dialog if it is cancelable; the selection is reset to -1 and
        // redrawn either way.
        super.onBackPressed();
        CardListAdapter adapter = this.quickPayView.R;
        adapter.selectedPosition = -1;
        adapter.notifyDataSetChanged();
    }
}
