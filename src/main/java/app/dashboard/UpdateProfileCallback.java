/*
 * Receives the result of one of two profile requests and moves the update-profile screen on
 * accordingly. Action 0 follows an OTP request: a confirmed send opens the OTP screen with the
 * edited values, and anything else opens the error page. Any other action follows an account
 * deletion: a 403 triggers a token refresh and a delayed follow-up, success shows a confirmation
 * dialog, and other replies show a toast. Network failures in both modes dismiss the progress
 * dialog and replace the screen with the error page.
 */
package app.dashboard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.Map;

import app.callback.DialogClickListener;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.profileService.OTPUpdateProfileActivity;
import org.torviren.apdclportal.profileService.UpdateProfileActivity;
import org.torviren.apdclportal.utility.AvailabilityCheck;
import org.torviren.apdclportal.utility.ErrorPageActivity;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class UpdateProfileCallback implements Callback{
    public final ProgressDialog dialog;
    public final UpdateProfileActivity activity;
    /**
     * Holds 0 for the OTP request and any other value for account deletion; it also selects the
     * title given to the error page.
     */
    public final int action;

    public UpdateProfileCallback(UpdateProfileActivity profile, ProgressDialog dialog, int i){
        this.action = i;
        this.activity = profile;
        this.dialog = dialog;
    }

    @Override
    public final void onFailure(Call call, Throwable e){
        int subAction = action;
        UpdateProfileActivity profile = activity;
        ProgressDialog dialog = this.dialog;

        switch(subAction){
            case 0:
                dialog.dismiss();

                Intent intent = new Intent(profile, ErrorPageActivity.class);
                intent.putExtra("title", "UpdateProfileActivity");
                intent.putExtra("msg", "server");
                profile.startActivity(intent);
                profile.finish();
                break;
            default:
                dialog.dismiss();

                Intent intent_ = new Intent(profile, ErrorPageActivity.class);
                intent_.putExtra("title", "DeleteConsumer");
                intent_.putExtra("msg", "server");
                profile.startActivity(intent_);
                profile.finish();
                break;
        }
    }

    @Override
    public final void onResponse(Call call, Response response){
        int subAction = action;
        ProgressDialog dialog = this.dialog;
        UpdateProfileActivity profile = activity;

        switch(subAction){
            case 0:
                dialog.dismiss();

                try{
                    // The body must convert as a Map; a null body or a missing message key throws
                    // and is caught below as a server error.
                    JSONObject object = new JSONObject((Map)response.body());
                    if(object.getString("message").equals("sms successfully sent")){
                        Intent intent = new Intent(profile, OTPUpdateProfileActivity.class);
                        // The new values travel in activity fields: consType holds the number
                        // chosen in the click listener and consName the email text, sent under the
                        // extras mobileNo and email.
                        intent.putExtra("consNo", profile.consNo);
                        intent.putExtra("oldMobileNo", profile.mobileNo);
                        intent.putExtra("mobileNo", profile.consType);
                        intent.putExtra("email", profile.consName);

                        // A voter id already on record is reused only when the field was left
                        // blank; with a stored id and an empty field the stored id is sent,
                        // otherwise whatever was typed.
                        if(!profile.voterId.equals("") && profile.voterInput.getText().toString().equals(""))
                            intent.putExtra("voter_ID", profile.voterId);
                        else
                            intent.putExtra("voter_ID", profile.voterInput.getText().toString());

                        profile.startActivity(intent);
                    } else {
                        Intent intent = new Intent(profile, ErrorPageActivity.class);
                        intent.putExtra("title", "UpdateProfileActivity");
                        intent.putExtra("msg", "server");
                        profile.startActivity(intent);
                    }

                    // The update screen is finished whichever of the two screens was opened.
                    profile.finish();
                } catch(Exception e){
                    Intent intent = new Intent(profile, ErrorPageActivity.class);
                    intent.putExtra("title", "UpdateProfileActivity");
                    intent.putExtra("msg", "server");
                    profile.startActivity(intent);
                    profile.finish();
                }
                break;
            default:
                // The status is compared as text, so only exactly 403 takes this branch.
                if(String.valueOf(response.code()).equals("403")) {
                    // Refresh the access token and retry after a delay
                    AvailabilityCheck.getAccessToken(profile);

                    // The progress dialog is not dismissed on this path; only the other branch
                    // dismisses it.
                    Handler handler = new Handler();
                    handler.postDelayed(new PendingActionRunnable(8, this), 5000);
                } else {
                    dialog.dismiss();

                    try{
                        // String.valueOf turns a null body into the text null, which falls to the
                        // toast branch.
                        if(String.valueOf(response.body()).equalsIgnoreCase("success")){
                            AlertDialog.Builder builder = new AlertDialog.Builder(profile, R.style.AlertDialog);

                            builder.setTitle("SUCCESSFUL!");
                            builder.setCancelable(false);
                            builder.setMessage("Your account has been removed successfully.");
                            // The dialog cannot be cancelled, so the OK button is the only way to
                            // close it.
                            builder.setPositiveButton("OK", new DialogClickListener(19, this));
                            builder.show();
                        } else {
                            // The screen is not finished here, so the user can try again.
                            android.widget.Toast.makeText(profile, "Account couldn't be deleted. Please try again later.", Toast.LENGTH_SHORT).show();
                        }
                    } catch(Exception e){
                        dialog.dismiss();

                        Intent intent = new Intent(profile, ErrorPageActivity.class);
                        intent.putExtra("title", "DeleteConsumer");
                        intent.putExtra("msg", "server");
                        profile.startActivity(intent);
                        profile.finish();
                    }
                }
                break;
        }
    }

}
