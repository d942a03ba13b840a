/*
 * Shows the outcome of a submitted application as a dialog, as a Runnable that can be posted to
 * the UI thread once a request finishes. The constructor captures a RequestCallback, the server's
 * JSONObject reply and a mode. The RequestCallback's holder field is cast to DocumentActivity and
 * its state field to ProgressDialog. Mode 0 reports acceptance, mode 1 reports rejection with the
 * application number, and any other mode reports rejection with the server's errorMsg1 text. Each
 * branch dismisses the progress dialog before building its alert and gives this task to a
 * DialogClickListener on the OK button.
 */
package app.nsc.ui;

import androidx.appcompat.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.Toast;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.nscService.DocumentActivity;
import org.json.JSONException;
import org.json.JSONObject;

import app.callback.DialogClickListener;
import app.installation.RequestCallback;

public final class ApplicationResultTask implements Runnable {
    public final JSONObject response;
    public final RequestCallback holder;
    public final int mode;

    @Override
    public final void run() {
        // Because run shows toasts and dialogs, it must execute on the main thread. The casts
        // assume holder.holder really is a DocumentActivity and holder.state a ProgressDialog;
        // otherwise a ClassCastException is thrown.
        switch (mode) {
            case 0:
                Toast.makeText(((DocumentActivity) holder.holder).getBaseContext(), "Data submitted successfully!", Toast.LENGTH_SHORT).show();
                ((ProgressDialog) holder.state).dismiss();
                AlertDialog.Builder alert = new AlertDialog.Builder((DocumentActivity) holder.holder, R.style.AlertDialog);
                alert.setTitle("Your Application is accepted!");
                try {
                    // If applNo is missing, getString throws JSONException and the catch logs it
                    // and toasts a network error. The dialog below is still shown, with its title
                    // but no message.
                    alert.setMessage("Your Application No is - " + response.getString("applNo") + ".");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(((DocumentActivity) holder.holder).getBaseContext(), "Network error! Please try again.", Toast.LENGTH_SHORT).show();
                }
                // The OK listener gets code 6 here, 7 in the rejection branch and 8 in the default
                // branch, together with this task.
                alert.setPositiveButton("OK", new DialogClickListener(6,this));
                alert.setIcon(android.R.drawable.ic_dialog_email);
                alert.show();
                break;
            case 1:
                Toast.makeText(((DocumentActivity) holder.holder).getBaseContext(), "Data submitted successfully!", Toast.LENGTH_SHORT).show();
                ((ProgressDialog) holder.state).dismiss();
                alert = new AlertDialog.Builder((DocumentActivity) holder.holder, R.style.AlertDialog);
                alert.setTitle("Your application is rejected!");
                try {
                    alert.setMessage("Your Application No is - " + response.getString("applNo") + ". Kindly visit your nearest sub-division with the application no. for further reference.");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(((DocumentActivity) holder.holder).getBaseContext(), "Network error! Please try again.", Toast.LENGTH_SHORT).show();
                }
                alert.setPositiveButton("OK", new DialogClickListener(7,this));
                alert.setIcon(android.R.drawable.ic_dialog_email);
                alert.show();
                break;
            // Any mode other than 0 or 1 lands here. There is no success toast, and the message
            // comes from errorMsg1 instead of applNo.
            default:

                ((ProgressDialog) holder.state).dismiss();

                alert = new AlertDialog.Builder((DocumentActivity) holder.holder, R.style.AlertDialog);
                alert.setTitle("Your application is rejected!");
                try {
                    alert.setMessage(response.getString("errorMsg1"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(((DocumentActivity) holder.holder).getBaseContext(), "Network error! Please try again.", Toast.LENGTH_SHORT).show();
                }
                alert.setPositiveButton("OK", new DialogClickListener(8,this));
                alert.setIcon(android.R.drawable.ic_dialog_email);
                alert.show();
        }
    }

    /**
     * Fields are final and set once here. run reads them without further checks, so a null holder
     * or response fails inside run.
     */
    public ApplicationResultTask(RequestCallback holder, JSONObject response, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.response = response;
    }
}
