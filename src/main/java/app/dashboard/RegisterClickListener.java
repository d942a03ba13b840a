/*
 * Click handler on SearchNewConsumerSheet with four modes. Mode 0 dismisses the sheet. Mode 1
 * resets the search form while the register card is showing. Mode 2 dismisses registerDialog. Any
 * other mode dismisses registerDialog and then runs PendingActionRunnable code 6 on the UI thread.
 */
package app.dashboard;

import android.view.View;

public final class RegisterClickListener implements View.OnClickListener {
    public final int mode;
    public final SearchNewConsumerSheet host;

    public RegisterClickListener(SearchNewConsumerSheet searchNewConsumerSheet, int i) {
        this.mode = i;
        this.host = searchNewConsumerSheet;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        SearchNewConsumerSheet searchNewConsumerSheet = this.host;
        switch (i) {
            case 0:
                searchNewConsumerSheet.dismiss();
                return;
            case 1:
                // Reverses what OtpResponseCallback2 does when a consumer is found: it hides the
                // card, shows the animation, re-enables input and search, and clears the number.
                // If the card is not visible, the click does nothing.
                if (searchNewConsumerSheet.registerCard.getVisibility() == View.VISIBLE) {
                    searchNewConsumerSheet.registerCard.setVisibility(View.GONE);
                    searchNewConsumerSheet.registerAnimation.setVisibility(View.VISIBLE);
                    searchNewConsumerSheet.consumerInput.setEnabled(true);
                    searchNewConsumerSheet.searchButton.setEnabled(true);
                    searchNewConsumerSheet.consumerInput.getText().clear();
                    return;
                }
                return;
            case 2:
                searchNewConsumerSheet.registerDialog.dismiss();
                return;
            default:
                searchNewConsumerSheet.registerDialog.dismiss();
                // Click handlers run on the UI thread, so runOnUiThread runs the action at once,
                // after the dialog has been dismissed.
                searchNewConsumerSheet.requireActivity().runOnUiThread(new PendingActionRunnable(6, this));
                return;
        }
    }
}
