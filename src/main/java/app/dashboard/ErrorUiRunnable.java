/*
 * Runs on the ConsumerNoDisplay UI thread to report a failed consumer-list load from
 * ConsNoDisplayCallback. Mode 0 clears the stored mobileNo and shows a non-cancelable "consumer
 * number not found" dialog, whose OK button uses listener code 16. Any other mode opens the server
 * error page and finishes the screen, as ConsNoDisplayCallback does on failure.
 */
package app.dashboard;

import android.content.Intent;
import android.content.SharedPreferences;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.ErrorPageActivity;

import androidx.appcompat.app.AlertDialog;

import app.callback.DialogClickListener;

public final class ErrorUiRunnable implements Runnable {
    /**
     * 0 means the server reported failure; any other value means the reply could not be parsed.
     */
    public final int mode;
    public final ConsNoDisplayCallback parent;

    public ErrorUiRunnable(ConsNoDisplayCallback consNoDisplayCallback, int i) {
        this.mode = i;
        this.parent = consNoDisplayCallback;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // In SharedPreferences, putting a null string removes the key, so later reads of
                // mobileNo get their default value.
                SharedPreferences.Editor edit = this.parent.display.prefs.edit();
                edit.putString("mobileNo", null);
                edit.apply();
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(parent.display, R.style.AlertDialog);
                alertDialogBuilder.setTitle("Error!");
                // The dialog is non-cancelable, so it can only be left through its OK button.
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setMessage("Consumer number not found. Please log in again to continue.");
                alertDialogBuilder.setPositiveButton("OK", new DialogClickListener(16, this));
                alertDialogBuilder.show();
                return;
            default:
                Intent intent = new Intent(this.parent.display, (Class<?>) ErrorPageActivity.class);
                intent.putExtra("title", "consNoDisplay");
                intent.putExtra("msg", "server");
                this.parent.display.startActivity(intent);
                this.parent.display.finish();
                return;
        }
    }
}
