/*
 * Reports a category-change submission whose server reply parsed as JSON and had message "success"
 * or "rejected". It runs on the UI thread: it shows a snackbar, dismisses the callback's progress
 * dialog and opens an alert that quotes the application number from the reply. Tag 0 builds the
 * accepted alert and any other tag builds the rejected one. Both pass this runnable to
 * DialogClickListener, which reads instance.activity back from it to return to the dashboard.
 */
package app.callback;

import androidx.appcompat.app.AlertDialog;

import app.util.AppUtils;
import com.google.android.material.snackbar.Snackbar;

import org.torviren.apdclportal.R;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApplicationResponseDialogRunnable implements Runnable {
    /**
     * 0 selects the accepted alert; every other value selects the rejected alert with its
     * sub-division advice.
     */
    public final int tag;
    public final ChangeProcessCallback instance;
    /**
     * The parsed reply; only its "applNo" key is read.
     */
    public final JSONObject instance2;

    public ApplicationResponseDialogRunnable(ChangeProcessCallback instance, JSONObject instance2, int tag) {
        this.tag = tag;
        this.instance = instance;
        this.instance2 = instance2;
    }

    @Override
    public void run() {
        switch (tag) {
            case 0: {
                // The same "submitted" snackbar appears for both tags; only the alert title and
                // message differ between them.
                AppUtils.showWithBackground("#100963", Snackbar.make(instance.activity.findViewById(R.id.cpConsDetailsCL), "Data submitted successfully", Snackbar.LENGTH_SHORT));
                instance.dialog.dismiss();
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(instance.activity, R.style.AlertDialog);
                alertBuilder.setTitle("Your Application is accepted!");
                try {
                    // If "applNo" is missing, getString throws, and the error snackbar appears
                    // over the success one. The alert still opens with its title, icon and OK
                    // button but no message.
                    alertBuilder.setMessage("Your Application No is - " + instance2.getString("applNo") + ".");
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppUtils.showWithBackground("#100963", Snackbar.make(instance.activity.findViewById(R.id.cpConsDetailsCL), "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));
                }
                // Tag 0 on the listener casts back to this class and starts the dashboard with the
                // consumer number.
                alertBuilder.setPositiveButton("OK", new DialogClickListener(0, this));
                alertBuilder.setIcon(android.R.drawable.ic_dialog_email);

                alertBuilder.show();
                return;
            }
            default: {
                AppUtils.showWithBackground("#100963", Snackbar.make(instance.activity.findViewById(R.id.cpConsDetailsCL), "Data submitted successfully", Snackbar.LENGTH_SHORT));
                instance.dialog.dismiss();
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(instance.activity, R.style.AlertDialog);
                alertBuilder.setTitle("Your application is rejected!");
                try {
                    alertBuilder.setMessage("Your Application No is - " + instance2.getString("applNo")
                            + ". Kindly visit your nearest sub-division with the application no. for further reference.");
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppUtils.showWithBackground("#100963", Snackbar.make(instance.activity.findViewById(R.id.cpConsDetailsCL), "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));
                }
                // Tag 1 takes the same dashboard path as tag 0; the two tags differ only in the
                // numbers passed.
                alertBuilder.setPositiveButton("OK", new DialogClickListener(1, this));
                alertBuilder.setIcon(android.R.drawable.ic_dialog_email);

                alertBuilder.show();
                return;
            }
        }
    }
}
