/*
 * Handles taps on the update-profile screen by a fixed action code. Codes 1 and 2 toggle the
 * new-mobile and email fields, and code 3 builds the delete confirmation dialog whose buttons
 * reuse this listener with codes 5 and 6. Code 4 validates the edits and sends the OTP request,
 * whose reply UpdateProfileCallback handles with action 0. Validation stores the chosen mobile
 * number in consType and the email in consName on the activity, and that callback later forwards
 * both to the OTP screen. Code 5 starts removal, and any code from 6 up dismisses the dialog.
 */
package app.dashboard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.ArrayMap;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.util.AppUtils;

import com.google.android.material.snackbar.Snackbar;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.nscService.GetSubDivisionActivity;
import org.torviren.apdclportal.profileService.UpdateProfileActivity;
import org.torviren.apdclportal.utility.ErrorPageActivity;
import org.torviren.apdclportal.utility.ServiceApi;

import retrofit2.Retrofit;

public final class UpdateProfileClickListener implements View.OnClickListener{
    public final UpdateProfileActivity activity;
    public final int action;

    public UpdateProfileClickListener(UpdateProfileActivity profile, int val){
        this.action = val;
        this.activity = profile;
    }

    @Override
    public void onClick(android.view.View view){
        int subAction = action;
        UpdateProfileActivity profile = activity;

        switch(subAction){
            case 0:
                Snackbar messageBar = Snackbar.make(profile.findViewById(R.id.updateMainLayout), "Hi", Snackbar.LENGTH_LONG);
                AppUtils.showTinted("#100963", messageBar);
                break;
            case 1:
                if(profile.newMobileInput.getVisibility() == View.GONE){
                    profile.newMobileInput.getText().clear();
                    // Clearing before showing means a reopened field starts empty, while hiding
                    // keeps the text, which the checks in code 4 still read.
                    profile.newMobileInput.setVisibility(View.VISIBLE);
                } else {
                    profile.newMobileInput.setVisibility(View.GONE);
                }
                break;
            case 2:
                if(profile.emailInput.getVisibility() == View.GONE){
                    profile.emailInput.getText().clear();
                    profile.emailInput.setVisibility(View.VISIBLE);
                } else {
                    profile.emailInput.setVisibility(View.GONE);
                }
                break;
            case 3:
                // The same dialog object is reconfigured on each tap, and the activity's
                // submitButton and removeButton fields are repointed at its delete and cancel
                // buttons.
                profile.dialog.setContentView(R.layout.delete_confirm_dialog);
                profile.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                profile.dialog.setCancelable(false);

                profile.submitButton = (MaterialButton) profile.dialog.findViewById(R.id.deleteACBtn);
                profile.removeButton = (MaterialButton) profile.dialog.findViewById(R.id.cancelDeletBtn);

                profile.submitButton.setOnClickListener(new UpdateProfileClickListener(profile, 5));
                // Code 6 has no case of its own and reaches default, which dismisses this dialog.
                profile.removeButton.setOnClickListener(new UpdateProfileClickListener(profile, 6));
                profile.dialog.show();
                break;
            case 4:
                // Validate the edited fields, then request an OTP for the change
                Snackbar messageBar1 = null;

                // messageBar1 holds the first error found; each later check runs only while it is
                // still null, so the first error wins.
                if((AppUtils.textEquals(profile.newMobileInput, "") && AppUtils.textEquals(profile.emailInput, "")) && AppUtils.textEquals(profile.voterInput, "")){
                    messageBar1 = Snackbar.make(profile.findViewById(R.id.updateMainLayout), "Please edit a field first", Snackbar.LENGTH_SHORT);
                } else {
                    if(!AppUtils.textEquals(profile.newMobileInput, "") && AppUtils.textEquals(profile.emailInput, "")){
                        // Only length is checked, not digits: a 5-character entry fails and an
                        // 11-character one passes.
                        if(profile.newMobileInput.getText().toString().length() < 10){
                            messageBar1 = Snackbar.make(profile.findViewById(R.id.updateMainLayout), "Please provide a valid phone number.", Snackbar.LENGTH_SHORT);
                        } else {
                            // The number is read from the view with id newMobViewUpdate rather
                            // than through newMobileInput.
                            profile.consType = ((EditText)profile.findViewById(R.id.newMobViewUpdate)).getText().toString();

                            if(profile.consType.equals(profile.mobileNo)){
                                messageBar1 = Snackbar.make(profile.findViewById(R.id.updateMainLayout), "Please enter a new mobile number!", Snackbar.LENGTH_LONG);
                            }
                        }
                    }

                    if(messageBar1 == null){
                        boolean emailEmpty = profile.emailInput.getText().toString().isEmpty();
                        String emailRegex = profile.emailPattern;

                        // For email-only edits the text must match emailPattern and must differ
                        // from the stored email.
                        if(!emailEmpty && AppUtils.textEquals(profile.newMobileInput, "")){
                            if(!profile.emailInput.getText().toString().matches(emailRegex)){
                                messageBar1 = Snackbar.make(profile.findViewById(R.id.updateMainLayout), "Please enter a valid email id", Snackbar.LENGTH_SHORT);
                            } else {
                                String consName = profile.emailInput.getText().toString();
                                profile.consName = consName;

                                if(consName.equals(profile.email)){
                                    messageBar1 = Snackbar.make(profile.findViewById(R.id.updateMainLayout), "Please enter a new Email Id!", Snackbar.LENGTH_LONG);
                                }
                            }
                        }

                        // When both fields are filled, the phone length is tested first, then the
                        // email pattern, then whether the number, and after it the email, differ
                        // from the stored values.
                        if(messageBar1 == null && !AppUtils.textEquals(profile.newMobileInput, "") && !AppUtils.textEquals(profile.emailInput, "")){
                            if(profile.newMobileInput.getText().toString().length() < 10){
                                messageBar1 = Snackbar.make(profile.findViewById(R.id.updateMainLayout), "Please provide a valid phone number.", Snackbar.LENGTH_SHORT);
                            } else if(!profile.emailInput.getText().toString().matches(emailRegex)){
                                messageBar1 = Snackbar.make(profile.findViewById(R.id.updateMainLayout), "Please enter a valid email id", Snackbar.LENGTH_SHORT);
                            } else {
                                profile.consType = ((EditText)profile.findViewById(R.id.newMobViewUpdate)).getText().toString();
                                profile.consName = profile.emailInput.getText().toString();

                                if(profile.consType.equals(profile.mobileNo)){
                                    messageBar1 = Snackbar.make(profile.findViewById(R.id.updateMainLayout), "Please enter a new mobile number!", Snackbar.LENGTH_LONG);
                                } else if(profile.consName.equals(profile.email)){
                                    messageBar1 = Snackbar.make(profile.findViewById(R.id.updateMainLayout), "Please enter a new Email Id!", Snackbar.LENGTH_LONG);
                                }
                            }
                        }

                        if(messageBar1 == null){
                            // A blank voter field passes; a filled one must match idPattern.
                            if(!(AppUtils.textEquals(profile.voterInput, "") || profile.voterInput.getText().toString().matches(profile.idPattern))){
                                messageBar1 = Snackbar.make(profile.findViewById(R.id.updateMainLayout), "Please enter a valid voter Id", Snackbar.LENGTH_LONG);
                            } else if(!GetSubDivisionActivity.isNetworkAvailable(profile)){
                                messageBar1 = Snackbar.make(profile.findViewById(R.id.updateMainLayout), "No internet connection available", Snackbar.LENGTH_SHORT);
                            } else {
                                // The mobile number stays the old one when only other fields were edited
                                if(AppUtils.textEquals(profile.newMobileInput, "") && !(AppUtils.textEquals(profile.emailInput, "") && AppUtils.textEquals(profile.voterInput, "")))
                                    profile.consType = profile.mobileNo;

                                // The fallback above fires whenever the mobile field is blank,
                                // since the all-empty case was rejected earlier; consName is then
                                // taken from the email text even when it is blank, so a
                                // mobile-only change carries an empty email.
                                profile.consName = profile.emailInput.getText().toString();

                                // The last argument lets the user cancel the progress dialog; the
                                // callback dismisses it when the reply or a failure arrives.
                                ProgressDialog progressDialog = ProgressDialog.show(profile, "Sending OTP...", "Please wait...", false, true);

                                ArrayMap dataMap = AppUtils.newParamMap(progressDialog, 16, 16);
                                dataMap.put("mobNo", profile.consType);
                                dataMap.put("otpType", "new");

                                // A lenient Gson accepts loosely formed JSON in the reply.
                                Gson gson = new GsonBuilder().setLenient().create();
                                ServiceApi service = (ServiceApi) AppUtils.createService(new Retrofit.Builder(), profile.baseUrl, gson);

                                try {
                                    // Only the enqueue call itself is guarded here; network errors
                                    // arrive later in the callback's onFailure.
                                    service.sendOtp(dataMap).enqueue(new UpdateProfileCallback(profile, progressDialog, 0));
                                } catch(Exception e){
                                    progressDialog.dismiss();
                                    e.printStackTrace();
                                    Intent intent = new Intent(profile, ErrorPageActivity.class);
                                    intent.putExtra("title", "UpdateProfileActivity");
                                    intent.putExtra("msg", "server");
                                    profile.startActivity(intent);
                                    profile.finish();
                                }

                                // The success path returns here, so every path that reaches the
                                // snackbar call below has already set an error.
                                return;
                            }
                        }
                    }
                }

                AppUtils.showTinted("#100963", messageBar1);
                break;
            case 5:
                profile.removeConsumer();
                break;
            default:
                profile.dialog.dismiss();
                break;
        }
    }
}
