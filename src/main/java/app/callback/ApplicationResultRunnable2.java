/*
 * Shows whether an application was accepted or rejected, on the screen held by a
 * ChangeProcessCallback. run reads actionId: 0 builds an acceptance dialog and any other value
 * builds a rejection dialog. Both branches first close the callback's progress dialog and take the
 * application number from the response JSON. Because it dismisses and shows dialogs, it must run
 * on the UI thread.
 */
package app.callback;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;

import app.util.AppUtils;

import org.torviren.apdclportal.R;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApplicationResultRunnable2 implements Runnable
{
    /**
     * Server reply; only its "applNo" string is read, in both branches.
     */
    public final JSONObject response;

    public final ChangeProcessCallback host;

    public ApplicationResultRunnable2(ChangeProcessCallback getProfileCallback, JSONObject response, int actionId)
    {
        this.actionId = actionId;
        this.host = getProfileCallback;
        this.response = response;
    }

    public final int actionId;

    @Override
    public void run()
    {
        // Only 0 means accepted; values such as 1, 2 or -5 all fall to the rejection branch.
        switch (actionId){
            case 0:
                host.dialog.dismiss();
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(host.activity, R.style.AlertDialog);
                alertDialogBuilder.setTitle(("Your Application is accepted!"));
                // If "applNo" is missing, getString throws and the error snackbar appears, but the
                // dialog is still shown with its title and no message.
                try {
                    alertDialogBuilder.setMessage(("Your Application No is - " +
                            response.getString("applNo") +
                            "."));
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppUtils.showWithColor("#100963",
                            Snackbar.make(host.activity.findViewById(R.id.cpConsDetailsCL), "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));
                }
                // The OK button passes action 3 and this runnable to DialogClickListener; the
                // rejection branch passes 4 instead.
                alertDialogBuilder.setPositiveButton("OK",
                        new DialogClickListener(3, this));
                alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_email);
                alertDialogBuilder.show();
                break;
            default:
                // The submission is reported as done before the user is shown that the outcome was
                // a rejection.
                AppUtils.showWithColor("#100963",
                        Snackbar.make(host.activity.findViewById(R.id.cpConsDetailsCL), "Data submitted successfully", Snackbar.LENGTH_SHORT));
                host.dialog.dismiss();
                AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(host.activity, R.style.AlertDialog);
                alertDialogBuilder1.setTitle(("Your application is rejected!"));
                try {
                    alertDialogBuilder1.setMessage(("Your Application No is - " +
                            response.getString("applNo") +
                            ". Kindly visit your nearest sub-division with the application no. for further reference."));
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppUtils.showWithColor("#100963",
                            Snackbar.make(host.activity.findViewById(R.id.cpConsDetailsCL), "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));
                }
                alertDialogBuilder1.setPositiveButton("OK",
                        new DialogClickListener(4, this));
                alertDialogBuilder1.setIcon(android.R.drawable.ic_dialog_email);
                alertDialogBuilder1.show();
        }
    }
}
