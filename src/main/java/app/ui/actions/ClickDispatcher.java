/*
 * Turns a button click into one screen action, chosen by the integer actionId fixed at
 * construction, with the stored target cast to the single Activity, Fragment or sheet type that
 * branch expects. Most branches first gate on GetSubDivisionActivity.isNetworkAvailable, then
 * check the target's input fields in a fixed order and stop at the first failure, reporting it
 * with a field error, a Toast or a colored Snackbar from AppUtils.showColoredBar. A branch whose
 * checks pass does one of three things: it starts the next Activity with extras copied from the
 * target, runs a NetworkTask or a method of the target, or shows a ProgressDialog and enqueues a
 * Retrofit ServiceApi call whose callback gets the screen, the dialog and a mode number. The
 * remaining branches only open, close or dismiss a screen. The listener keeps no state of its own
 * across clicks; anything it records, such as encrypted Aadhar text or the confirmed recharge
 * amount, is written into fields of the target screen.
 */
package app.ui.actions;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;


import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Objects;
import java.util.regex.Pattern;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.changeProcessService.CPSelectConsumerActivity;
import org.torviren.apdclportal.changeProcessService.CpApplicationStatusActivity;
import org.torviren.apdclportal.nscService.AddressActivity;
import org.torviren.apdclportal.nscService.ApplicationStatusActivity;
import org.torviren.apdclportal.nscService.ApplyLoadActivity;
import org.torviren.apdclportal.nscService.BasicDetailsActivity;
import org.torviren.apdclportal.nscService.CatDescriptionActivity;
import org.torviren.apdclportal.nscService.DocumentActivity;
import org.torviren.apdclportal.nscService.GetSubDivisionActivity;
import org.torviren.apdclportal.nscService.HelpActivity;
import org.torviren.apdclportal.nscService.NSCDashboardActivity;
import org.torviren.apdclportal.nscService.NSCOtpActivity;
import org.torviren.apdclportal.prepaidService.PrepaidPaymentProcessing;
import org.torviren.apdclportal.prepaidService.PrepaidRechargeActivity;
import org.torviren.apdclportal.profileService.AccountOTPActivity;
import org.torviren.apdclportal.profileService.ConsumerNoDisplay;
import org.torviren.apdclportal.profileService.HoldingDetails;
import org.torviren.apdclportal.profileService.MainActivity;
import org.torviren.apdclportal.profileService.OTPUpdateProfileActivity;
import org.torviren.apdclportal.profileService.UpdateRegisteredConsumer;
import org.torviren.apdclportal.profileService.UpdateRegisteredPrepaidConsumer;
import org.torviren.apdclportal.utility.AES256Encyption;
import org.torviren.apdclportal.utility.ServiceApi;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

import app.util.AppUtils;
import com.google.android.material.snackbar.Snackbar;
import app.nsc.ui.ApplicationStatusCallback;
import app.dashboard.SearchNewConsumerSheet;
import app.dashboard.HoldingDetailsSheet;
import androidx.fragment.app.Fragment;
import app.tiles.NetworkTask;
import retrofit2.converter.gson.GsonConverterFactory;
import app.callback.ApiCallback;

/**
 * One instance serves one button: its only state is the two final fields, so every click on that
 * button runs the same branch against the same target.
 */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the switch branch in onClick; values 13 to 28 each have their own branch, and every
     * other value, including ones below 13, falls to the default branch.
     */
    public final int actionId;
    /**
     * Held as Object; each branch casts it to the one type it expects, so a target of another type
     * throws ClassCastException when the click arrives.
     */
    public final Object target;

    /**
     * Neither argument is checked here, so a mismatch between actionId and target type only shows
     * up on the first click.
     */
    public ClickDispatcher(int actionId, final Object target) {
        this.actionId = actionId;
        this.target = target;
    }

    /**
     * The view argument is not used; the branch depends only on actionId and acts on target. Every
     * case ends in return, so no case falls through into the next.
     */
    @Override
    public final void onClick(final View view) {
        final int n = this.actionId;
        switch (n) {
            case 13: {
                try {
                    // Connectivity is tested before anything is read from the spinner; without a
                    // connection only the long Toast is shown and no task starts.
                    if (GetSubDivisionActivity.isNetworkAvailable((CPSelectConsumerActivity) this.target)) {
                        final CPSelectConsumerActivity cpSelectConsumerActivity = (CPSelectConsumerActivity) this.target;
                        final String mobileNo = ((CPSelectConsumerActivity) this.target).mobileNo;
                        // Keeps the first three characters of the selected spinner item, e.g.
                        // "A12-North" gives "A12"; an item shorter than three characters throws
                        // StringIndexOutOfBoundsException, which the catch below turns into the
                        // generic Toast.
                        final String substring = ((CPSelectConsumerActivity) this.target).consumerSpinner.getSelectedItem().toString().substring(0, 3);
                        // NetworkTask receives three strings in this order: the screen's mobileNo,
                        // the fixed type "CPS" and the three-character prefix.
                        new NetworkTask(cpSelectConsumerActivity).execute(new String[] { mobileNo, "CPS", substring });
                    }
                    else {
                        Toast.makeText(((CPSelectConsumerActivity) this.target).getBaseContext(), "No internet connection available!", Toast.LENGTH_LONG).show();
                    }
                }
                catch (Exception ex) {
                    // Any exception raised in the try block is reported as a short Toast and is
                    // not rethrown.
                    Toast.makeText(((CPSelectConsumerActivity) this.target).getBaseContext(), "Oops! Something went wrong! Please check your internet connectivity and retry!", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 14: {
                final CpApplicationStatusActivity cpApplicationStatusActivity = (CpApplicationStatusActivity) this.target;
                if (GetSubDivisionActivity.isNetworkAvailable(cpApplicationStatusActivity)) {
                    // An entry of exactly 10 characters skips the server lookup and opens
                    // CPSelectConsumerActivity, passing the entry under the "mobileNo" extra; any
                    // other length, including an empty field, goes to the status lookup below.
                    if (cpApplicationStatusActivity.applicationNoField.getText().toString().length() == 10) {
                        final Intent selectConsumerIntent = new Intent(cpApplicationStatusActivity, CPSelectConsumerActivity.class);
                        selectConsumerIntent.putExtra("mobileNo", cpApplicationStatusActivity.applicationNoField.getText().toString());
                        cpApplicationStatusActivity.startActivity(selectConsumerIntent);
                    }
                    else {
                        final String applicationNo = cpApplicationStatusActivity.applicationNoField.getText().toString();
                        // The screen's consumerPrefix is sent as the subDivision value of the
                        // request.
                        final String subDivision = cpApplicationStatusActivity.consumerPrefix;
                        // Arguments false and true make the dialog not indeterminate and
                        // cancelable; FLAG_NOT_TOUCHABLE then stops the dialog window from taking
                        // touch events, so touches go to the window behind it.
                        final ProgressDialog progressDialog = ProgressDialog.show(cpApplicationStatusActivity, "Getting Application Details...", "Please wait...", false, true);
                        progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        progressDialog.show();
                        // Request keys are applNo, applType and subDivision; case 16 sends the
                        // same three keys with applType "NSC" instead of "CPS".
                        final ArrayMap<String, String> arrayMap = new ArrayMap<String, String>();
                        arrayMap.put("applNo", applicationNo);
                        arrayMap.put("applType", "CPS");
                        arrayMap.put("subDivision", subDivision);
                        final GsonBuilder gsonBuilder = new GsonBuilder();
                        // A lenient Gson accepts JSON that strict parsing would reject, which
                        // affects how the response body is read.
                        gsonBuilder.setLenient();
                        final ServiceApi serviceApi = (ServiceApi) AppUtils.createService(new Retrofit.Builder(), cpApplicationStatusActivity.baseUrl, gsonBuilder.create());
                        try {
                            // The callback receives the screen, the dialog and mode 2; this method
                            // dismisses the dialog only when enqueue itself throws, not after a
                            // successful enqueue.
                            serviceApi.getCrmApplicationStatus(arrayMap).enqueue(new ApiCallback(cpApplicationStatusActivity, progressDialog, 2));
                        }
                        catch (Exception ex) {
                            // Dismissing before the Snackbar keeps the blocking dialog from
                            // staying on screen over the error message.
                            progressDialog.dismiss();
                            ex.printStackTrace();
                            AppUtils.showColoredBar("#100963", Snackbar.make(cpApplicationStatusActivity.findViewById(R.id.cpApplicationCL), "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));
                        }
                    }
                }
                else {
                    AppUtils.showColoredBar("#100963", Snackbar.make(cpApplicationStatusActivity.findViewById(R.id.cpApplicationCL), "No internet connection available", Snackbar.LENGTH_SHORT));
                }
                return;
            }
            case 15: {
                // Checks run in a fixed order and the first failure returns, so at most one field
                // gets an error per click; no field is read before the network check passes.
                final AddressActivity addressActivity = (AddressActivity) this.target;
                if (!GetSubDivisionActivity.isNetworkAvailable(addressActivity)) {
                    AppUtils.showColoredBar("#100963", Snackbar.make(addressActivity.findViewById(R.id.addressLayout), "No internet connection available", Snackbar.LENGTH_SHORT));
                    return;
                }
                if (AppUtils.textEquals(addressActivity.areaEdit, "")) {
                    addressActivity.areaEdit.setError("Please enter name of the area");
                    AppUtils.showColoredBar("#100963", Snackbar.make(addressActivity.findViewById(R.id.addressLayout), "Please enter the name of your area", Snackbar.LENGTH_SHORT));
                    return;
                }
                // Only an exactly empty string fails here; a village value made of spaces passes.
                if (addressActivity.villEdit.getText().toString().equals("")) {
                    addressActivity.villEdit.setError("Please enter name of the village or town");
                    AppUtils.showColoredBar("#100963", Snackbar.make(addressActivity.findViewById(R.id.addressLayout), "Please enter name of the village or town", Snackbar.LENGTH_SHORT));
                    return;
                }
                if (AppUtils.textEquals(addressActivity.postEdit, "")) {
                    addressActivity.postEdit.setError("Please enter post office name");
                    AppUtils.showColoredBar("#100963", Snackbar.make(addressActivity.findViewById(R.id.addressLayout), "Please enter post office name", Snackbar.LENGTH_SHORT));
                    return;
                }
                if (AppUtils.textEquals(addressActivity.policeEdit, "")) {
                    addressActivity.policeEdit.setError("Please enter police station");
                    AppUtils.showColoredBar("#100963", Snackbar.make(addressActivity.findViewById(R.id.addressLayout), "Please enter police station", Snackbar.LENGTH_SHORT));
                    return;
                }
                if (AppUtils.textEquals(addressActivity.pinEdit, "")) {
                    addressActivity.pinEdit.setError("Please enter the pin code");
                    AppUtils.showColoredBar("#100963", Snackbar.make(addressActivity.findViewById(R.id.addressLayout), "Please enter the pin code", Snackbar.LENGTH_SHORT));
                    return;
                }
                // Empty was rejected just above, so this only catches 1 to 5 characters, e.g.
                // "7810" fails; there is no upper limit or digit check, so "1234567" passes.
                if (addressActivity.pinEdit.getText().toString().length() < 6) {
                    addressActivity.pinEdit.setError("Invalid Pin Code");
                    AppUtils.showColoredBar("#100963", Snackbar.make(addressActivity.findViewById(R.id.addressLayout), "Invalid Pin Code", Snackbar.LENGTH_SHORT));
                    return;
                }
                if (AppUtils.textEquals(addressActivity.mobileEdit, "")) {
                    addressActivity.mobileEdit.setError("Please enter the Mobile No");
                    AppUtils.showColoredBar("#100963", Snackbar.make(addressActivity.findViewById(R.id.addressLayout), "Please enter the Mobile No", Snackbar.LENGTH_SHORT));
                    return;
                }
                // Only categories "54", "55" and "69" check the days field: 90 passes and 91 is
                // rejected. An empty value is rejected with a field error. A non-numeric value
                // throws NumberFormatException, which is not caught. These rejections set a field
                // error but show no message bar.
                if (((addressActivity.category.equals("54") || addressActivity.category.equals("55")) || addressActivity.category.equals("69")) && AppUtils.textEquals(addressActivity.noOfDaysEdit, "")) {
                    addressActivity.noOfDaysEdit.setError("Please enter the no of days");
                    return;
                }
                if (((addressActivity.category.equals("54") || addressActivity.category.equals("55")) || addressActivity.category.equals("69")) && Integer.valueOf(addressActivity.noOfDaysEdit.getText().toString()) > 90) {
                    addressActivity.noOfDaysEdit.setError("No of days cannot be greater than 90 Days");
                    return;
                }
                // String.matches must match the whole text against mobilePattern, not just a part
                // of it; an empty value never reaches here because it was rejected above.
                if (!addressActivity.mobileEdit.getText().toString().matches(addressActivity.mobilePattern)) {
                    addressActivity.mobileEdit.setError("Invalid Mobile No");
                    AppUtils.showColoredBar("#100963", Snackbar.make(addressActivity.findViewById(R.id.addressLayout), "Invalid Mobile No", Snackbar.LENGTH_SHORT));
                    return;
                }
                // Email is optional: an empty field skips the pattern test, and any non-empty
                // value must fully match emailPattern.
                if (!addressActivity.emailEdit.getText().toString().matches(addressActivity.emailPattern) && addressActivity.emailEdit.getText().toString().length() != 0) {
                    addressActivity.emailEdit.setError("Invalid Email Id");
                    AppUtils.showColoredBar("#100963", Snackbar.make(addressActivity.findViewById(R.id.addressLayout), "Invalid Email Id", Snackbar.LENGTH_SHORT));
                    return;
                }
                // Aadhar is optional: 0 characters passes, 1 to 11 fails, 12 or more passes, e.g.
                // 11 digits is rejected and 13 digits is not.
                if (addressActivity.aadharEdit.getText().toString().length() < 12 && addressActivity.aadharEdit.getText().toString().length() != 0) {
                    addressActivity.aadharEdit.setError("Invalid Aadhar Number");
                    AppUtils.showColoredBar("#100963", Snackbar.make(addressActivity.findViewById(R.id.addressLayout), "Invalid Aadhar Number", Snackbar.LENGTH_SHORT));
                    return;
                }
                // Runs before the PAN check; an empty Aadhar field stays empty. A later PAN
                // failure leaves pendingText already updated.
                addressActivity.pendingText = addressActivity.aadharEdit.getText().toString().isEmpty() ? "" : AES256Encyption.encrypt(addressActivity.aadharEdit.getText().toString());
                // PAN is optional in the same way: empty passes, 1 to 9 characters fails, and 10
                // or more passes.
                if (addressActivity.panEdit.getText().toString().length() < 10 && addressActivity.panEdit.getText().toString().length() != 0) {
                    addressActivity.panEdit.setError("Invalid PAN Number");
                    AppUtils.showColoredBar("#100963", Snackbar.make(addressActivity.findViewById(R.id.addressLayout), "Invalid PAN Number", Snackbar.LENGTH_SHORT));
                    return;
                }
                // Of all the validated fields, only the mobile number is placed in the request
                // map.
                final String mobileNo = addressActivity.mobileEdit.getText().toString();
                final ProgressDialog progressDialog = ProgressDialog.show(addressActivity, "Validating Mobile No...", "Please wait...", false, true);
                progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                progressDialog.show();
                final ArrayMap<String, String> arrayMap = new ArrayMap<String, String>();
                arrayMap.put("mobNo", mobileNo);
                // putAndCreateGson receives the map together with the "otpType" and "new" pair,
                // and the Gson it returns configures the service built on the next line.
                final Gson gson = AppUtils.putAndCreateGson(arrayMap, "otpType", "new");
                final ServiceApi serviceApi = (ServiceApi) AppUtils.createService(new Retrofit.Builder(), addressActivity.baseUrl, gson);
                try {
                    // sendOtp is enqueued with mode 8; as in case 14, the dialog is dismissed here
                    // only if enqueue throws.
                    serviceApi.sendOtp(arrayMap).enqueue(new ApiCallback(addressActivity, progressDialog, 8));
                }
                catch (Exception ex) {
                    progressDialog.dismiss();
                    ex.printStackTrace();
                    AppUtils.showColoredBar("#100963", Snackbar.make(addressActivity.findViewById(R.id.addressLayout), "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));
                }
                return;
            }
            case 16: {
                final ApplicationStatusActivity applicationStatusActivity = (ApplicationStatusActivity) this.target;
                if (!GetSubDivisionActivity.isNetworkAvailable(applicationStatusActivity)) {
                    // The early checks anchor their Snackbars on the statusLayout field, while the
                    // failure path below looks up R.id.appStatusLayout.
                    AppUtils.showColoredBar("#100963", Snackbar.make(applicationStatusActivity.statusLayout, "No internet connection available", Snackbar.LENGTH_SHORT));
                    return;
                }
                if (AppUtils.textEquals(applicationStatusActivity.applicationNoEdit, "")) {
                    AppUtils.showColoredBar("#100963", Snackbar.make(applicationStatusActivity.statusLayout, "Please enter a valid mobile or application no.", Snackbar.LENGTH_SHORT));
                    return;
                }
                final String baseUrl = applicationStatusActivity.baseUrl;
                // A 10 digit entry and any other entry differ only in the callback mode
                final int callbackMode = applicationStatusActivity.applicationNoEdit.getText().toString().length() == 10 ? 1 : 0;
                final String applicationNo = applicationStatusActivity.applicationNoEdit.getText().toString();
                final String subDivision = applicationStatusActivity.subDivision;
                final ProgressDialog progressDialog = ProgressDialog.show(applicationStatusActivity, "Getting Application Details...", "Please wait...", false, true);
                progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                progressDialog.show();
                final ArrayMap<String, String> arrayMap = new ArrayMap<String, String>();
                arrayMap.put("applNo", applicationNo);
                arrayMap.put("applType", "NSC");
                arrayMap.put("subDivision", subDivision);
                final GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.setLenient();
                final Gson gson = gsonBuilder.create();
                // Builds the Retrofit client inline with the lenient Gson converter instead of
                // going through AppUtils.createService; Retrofit.Builder.baseUrl throws
                // IllegalArgumentException for a URL whose path does not end in "/".
                final Retrofit.Builder builder = new Retrofit.Builder();
                builder.baseUrl(baseUrl);
                builder.addConverterFactory(GsonConverterFactory.create(gson));
                final ServiceApi serviceApi = builder.build().create(ServiceApi.class);
                try {
                    // ApplicationStatusCallback gets the mode from the length test above, e.g. a
                    // 10-character entry gives 1 and an 8-character entry gives 0.
                    serviceApi.getCrmApplicationStatus(arrayMap).enqueue(new ApplicationStatusCallback(applicationStatusActivity, progressDialog, callbackMode));
                }
                catch (Exception ex) {
                    progressDialog.dismiss();
                    ex.printStackTrace();
                    AppUtils.showColoredBar("#100963", Snackbar.make(applicationStatusActivity.findViewById(R.id.appStatusLayout), "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));
                }
                return;
            }
            case 17: {
                final BasicDetailsActivity basicDetailsActivity = (BasicDetailsActivity) this.target;
                if (!GetSubDivisionActivity.isNetworkAvailable(basicDetailsActivity)) {
                    AppUtils.showColoredBar("#100963", Snackbar.make(basicDetailsActivity.findViewById(R.id.basicDetailsCL), "No internet connection available", Snackbar.LENGTH_SHORT));
                    return;
                }
                // A value of "M" in any of the four selection fields is treated as not yet chosen
                // and blocks the step with one shared message before any text field is checked.
                if (basicDetailsActivity.ownerSex.equals("M") || basicDetailsActivity.distanceSex.equals("M") || basicDetailsActivity.dueSex.equals("M") || basicDetailsActivity.existingSex.equals("M")) {
                    AppUtils.showColoredBar("#100963", Snackbar.make(basicDetailsActivity.findViewById(R.id.basicDetailsCL), "Please select all the options first", Snackbar.LENGTH_SHORT));
                    return;
                }
                // A hidden consumer-number or load field is not required.
                if (basicDetailsActivity.consNoEditText.getVisibility() == View.VISIBLE && AppUtils.textEquals(basicDetailsActivity.consNoEditText, "")) {
                    basicDetailsActivity.consNoEditText.setError("Enter the Consumer No.");
                    AppUtils.showColoredBar("#100963", Snackbar.make(basicDetailsActivity.findViewById(R.id.basicDetailsCL), "Please enter the consumer Number", Snackbar.LENGTH_SHORT));
                    return;
                }
                if (basicDetailsActivity.consLoadEditText.getVisibility() == View.VISIBLE && AppUtils.textEquals(basicDetailsActivity.consLoadEditText, "")) {
                    basicDetailsActivity.consLoadEditText.setError("Enter the connected load");
                    AppUtils.showColoredBar("#100963", Snackbar.make(basicDetailsActivity.findViewById(R.id.basicDetailsCL), "Please enter the connected load", Snackbar.LENGTH_SHORT));
                    return;
                }
                // No server call is made here; the values gathered so far go to DocumentActivity
                // as Intent extras, and the two existing-connection fields are read as typed even
                // when they are hidden.
                final Intent documentIntent = new Intent(basicDetailsActivity, DocumentActivity.class);
                documentIntent.putExtra("sub", basicDetailsActivity.sub);
                documentIntent.putExtra("owner", basicDetailsActivity.ownerSex);
                documentIntent.putExtra("appl_category", basicDetailsActivity.cat);
                documentIntent.putExtra("appl_load", basicDetailsActivity.load);
                documentIntent.putExtra("applicant_name", basicDetailsActivity.name);
                documentIntent.putExtra("applicant_fname", basicDetailsActivity.father);
                documentIntent.putExtra("applicant_add1", basicDetailsActivity.shortAddress);
                documentIntent.putExtra("applicant_add2", basicDetailsActivity.fullAddress);
                documentIntent.putExtra("mobile_no", basicDetailsActivity.mobile);
                documentIntent.putExtra("email_id", basicDetailsActivity.email);
                documentIntent.putExtra("adhar_no", basicDetailsActivity.aadhar);
                documentIntent.putExtra("pin", basicDetailsActivity.pin);
                documentIntent.putExtra("pan_no", basicDetailsActivity.pan);
                documentIntent.putExtra("gstn", basicDetailsActivity.gstn);
                documentIntent.putExtra("no_of_days", basicDetailsActivity.temp);
                documentIntent.putExtra("applicant_type", basicDetailsActivity.type);
                // ownerSex is sent twice, under "owner" and "premise_owner", so both keys always
                // carry the same value.
                documentIntent.putExtra("premise_owner", basicDetailsActivity.ownerSex);
                documentIntent.putExtra("distance_pole_30", basicDetailsActivity.distanceSex);
                documentIntent.putExtra("electricity_due", basicDetailsActivity.dueSex);
                documentIntent.putExtra("existing_connection", basicDetailsActivity.existingSex);
                documentIntent.putExtra("existing_cons_no", basicDetailsActivity.consNoEditText.getText().toString());
                documentIntent.putExtra("existing_connected_load", basicDetailsActivity.consLoadEditText.getText().toString());
                documentIntent.putExtra("holdingNo", basicDetailsActivity.holdingNo);
                documentIntent.putExtra("isUnderGmc", basicDetailsActivity.isUnderGmc);
                documentIntent.putExtra("holdingNoULB", basicDetailsActivity.holdingNoUlb);
                documentIntent.putExtra("isUnderULB", basicDetailsActivity.isUnderUlb);
                basicDetailsActivity.startActivity(documentIntent);
                return;
            }
            case 18: {
                final GetSubDivisionActivity getSubDivisionActivity = (GetSubDivisionActivity) this.target;
                if (!GetSubDivisionActivity.isNetworkAvailable(getSubDivisionActivity)) {
                    AppUtils.showColoredBar("#100963", Snackbar.make(getSubDivisionActivity.findViewById(R.id.getSDCL), "No internet connection available", Snackbar.LENGTH_SHORT));
                    return;
                }
                Intent nextIntent;
                // consumerNo "1" routes to ApplyLoadActivity and any other value to
                // ApplicationStatusActivity; both get the same two extras.
                if (getSubDivisionActivity.consumerNo.equals("1")) {
                    nextIntent = new Intent(getSubDivisionActivity, ApplyLoadActivity.class);
                }
                else {
                    nextIntent = new Intent(getSubDivisionActivity, ApplicationStatusActivity.class);
                }
                nextIntent.putExtra("dist", getSubDivisionActivity.divisionSpinner.getSelectedItem().toString());
                // Only the part before the first "-" is kept, e.g. "A12-North" gives "A12"; an
                // item without "-" is sent whole.
                nextIntent.putExtra("sub", getSubDivisionActivity.subDivisionSpinner.getSelectedItem().toString().split("-")[0]);
                getSubDivisionActivity.startActivity(nextIntent);
                return;
            }
            case 19: {
                // No network check; this branch only opens the category description screen.
                final HelpActivity helpActivity = (HelpActivity) this.target;
                helpActivity.startActivity(new Intent(helpActivity, CatDescriptionActivity.class));
                return;
            }
            // Finishes the OTP screen, returning to the Activity beneath it in the task.
            case 20: {
                ((NSCOtpActivity) this.target).finish();
                return;
            }
            case 21: {
                final PrepaidRechargeActivity prepaidRechargeActivity = (PrepaidRechargeActivity) this.target;
                if (!GetSubDivisionActivity.isNetworkAvailable(prepaidRechargeActivity)) {
                    AppUtils.showColoredBar("#100963", Snackbar.make(prepaidRechargeActivity.findViewById(R.id.prepaidRechargeCL), "No internet connection available", Snackbar.LENGTH_SHORT));
                    return;
                }
                if (AppUtils.textEquals(prepaidRechargeActivity.amountEdit, "")) {
                    AppUtils.showColoredBar("#100963", Snackbar.make(prepaidRechargeActivity.findViewById(R.id.prepaidRechargeCL), "Please enter recharge amount", Snackbar.LENGTH_SHORT));
                    return;
                }
                if (AppUtils.textEquals(prepaidRechargeActivity.amountConfirmEdit, "")) {
                    AppUtils.showColoredBar("#100963", Snackbar.make(prepaidRechargeActivity.findViewById(R.id.prepaidRechargeCL), "Please re-enter recharge amount", Snackbar.LENGTH_SHORT));
                    return;
                }
                // The email is optional: an empty field stores "NA" in amountValue, otherwise the
                // text must fully match emailPattern and is stored there; amountValue later
                // travels as the "emailId" extra.
                final Editable text = prepaidRechargeActivity.emailEdit.getText();
                // requireNonNull throws NullPointerException if the EditText returns null text,
                // before any comparison runs.
                Objects.requireNonNull(text);
                if (text.toString().equals("")) {
                    prepaidRechargeActivity.amountValue = "NA";
                }
                else {
                    if (!prepaidRechargeActivity.emailPattern.matcher(prepaidRechargeActivity.emailEdit.getText().toString()).matches()) {
                        AppUtils.showColoredBar("#100963", Snackbar.make(prepaidRechargeActivity.findViewById(R.id.prepaidRechargeCL), "Please enter a valid email id", Snackbar.LENGTH_SHORT));
                        return;
                    }
                    prepaidRechargeActivity.amountValue = prepaidRechargeActivity.emailEdit.getText().toString();
                }
                // The two amounts are compared as strings, so "100" and "0100" count as different
                // even though both parse to 100.
                if (!prepaidRechargeActivity.amountEdit.getText().toString().equals(prepaidRechargeActivity.amountConfirmEdit.getText().toString())) {
                    AppUtils.showColoredBar("#100963", Snackbar.make(prepaidRechargeActivity.findViewById(R.id.prepaidRechargeCL), "Please enter same recharge amount", Snackbar.LENGTH_SHORT));
                    return;
                }
                // Parsing happens only after both fields match; a non-numeric or out-of-int-range
                // amount throws NumberFormatException, which this method does not catch.
                final Integer value = Integer.parseInt(prepaidRechargeActivity.amountEdit.getText().toString());
                // Other consumer types must pay 100 to 5000 inclusive, e.g. 5000 passes and 5100
                // fails; consType "SMART PREPAID" has only the lower bound, so 10000 passes.
                if (!prepaidRechargeActivity.consType.equals("SMART PREPAID")) {
                    if (Integer.parseInt(prepaidRechargeActivity.amountEdit.getText().toString()) < 100 || Integer.parseInt(prepaidRechargeActivity.amountEdit.getText().toString()) > 5000) {
                        AppUtils.showColoredBar("#100963", Snackbar.make(prepaidRechargeActivity.findViewById(R.id.prepaidRechargeCL), "Please enter an amount in the range between Rs. 100.00-5000.00", Snackbar.LENGTH_SHORT));
                        return;
                    }
                }
                else if (Integer.parseInt(prepaidRechargeActivity.amountEdit.getText().toString()) < 100) {
                    AppUtils.showColoredBar("#100963", Snackbar.make(prepaidRechargeActivity.findViewById(R.id.prepaidRechargeCL), "Please enter a minimum amount of Rs. 100.00", Snackbar.LENGTH_SHORT));
                    return;
                }
                // The multiple-of-100 test runs last, e.g. 250 passes the range test but leaves a
                // remainder of 50 and is rejected, while 300 continues.
                if (value % 100 == 0) {
                    // The confirmed amount is stored in holdingNumber before the branch below, so
                    // it is set whichever path follows; the payment Intent sends it as
                    // "amountPaid".
                    prepaidRechargeActivity.holdingNumber = prepaidRechargeActivity.amountEdit.getText().toString();
                    // When ulbList contains the first three characters of consNumber,
                    // fetchHoldingDetails runs instead and no payment screen is opened from here;
                    // a null ulbList skips this test.
                    if (prepaidRechargeActivity.ulbList != null && prepaidRechargeActivity.ulbList.contains(prepaidRechargeActivity.consNumber.substring(0, 3))) {
                        prepaidRechargeActivity.fetchHoldingDetails();
                        return;
                    }
                    final Intent paymentIntent = new Intent(prepaidRechargeActivity, PrepaidPaymentProcessing.class);
                    paymentIntent.putExtra("mobileNo", prepaidRechargeActivity.mobileNumber);
                    paymentIntent.putExtra("emailId", prepaidRechargeActivity.amountValue);
                    paymentIntent.putExtra("consNo", prepaidRechargeActivity.consNumber);
                    // sdCode repeats the same three-character prefix that the ulbList lookup above
                    // uses.
                    paymentIntent.putExtra("sdCode", prepaidRechargeActivity.consNumber.substring(0, 3));
                    paymentIntent.putExtra("amountPaid", prepaidRechargeActivity.holdingNumber);
                    prepaidRechargeActivity.startActivity(paymentIntent);
                    // finishAfterTransition closes the recharge screen after any activity
                    // transition runs, so Back from the payment screen does not land on it.
                    prepaidRechargeActivity.finishAfterTransition();
                }
                else {
                    AppUtils.showColoredBar("#100963", Snackbar.make(prepaidRechargeActivity.findViewById(R.id.prepaidRechargeCL), "Please enter a amount in multiple of 100", Snackbar.LENGTH_SHORT));
                }
                return;
            }
            case 22: {
                final AccountOTPActivity accountOTPActivity = (AccountOTPActivity) this.target;
                // MainActivity is started first, and finish then removes the OTP screen so Back
                // from MainActivity does not return to it.
                accountOTPActivity.startActivity(new Intent(accountOTPActivity, MainActivity.class));
                accountOTPActivity.finish();
                return;
            }
            case 23: {
                final SearchNewConsumerSheet bottomSheetLogin = new SearchNewConsumerSheet();
                // setCancelable(false) on both the sheet and its dialog keeps Back and outside
                // touches from closing it; getDialog can still return null right after show, and
                // the null check covers that case.
                bottomSheetLogin.show(((ConsumerNoDisplay) this.target).getSupportFragmentManager(), bottomSheetLogin.getTag());
                bottomSheetLogin.setCancelable(false);
                final Dialog dialog = bottomSheetLogin.getDialog();
                if (dialog != null) {
                    dialog.setCancelable(false);
                }
                return;
            }
            case 24: {
                final HoldingDetails holdingDetails = (HoldingDetails) this.target;
                // This branch only gates the screen's own submitHoldingDetails on connectivity and
                // adds no checks of its own.
                if (!GetSubDivisionActivity.isNetworkAvailable(holdingDetails)) {
                    AppUtils.showColoredBar("#100963", Snackbar.make(holdingDetails.findViewById(R.id.holdingDetailsCL), "No internet connection available", Snackbar.LENGTH_SHORT));
                    return;
                }
                holdingDetails.submitHoldingDetails();
                return;
            }
            // Dismisses the holding details sheet with no other action.
            case 25: {
                ((HoldingDetailsSheet) this.target).dismiss();
                return;
            }
            case 26: {
                // requireActivity throws IllegalStateException if the fragment is not attached to
                // an Activity when the click arrives.
                final Fragment requireHost = (Fragment) this.target;
                final Intent dashboardIntent = new Intent(requireHost.requireActivity(), NSCDashboardActivity.class);
                requireHost.startActivity(dashboardIntent);
                return;
            }
            // Finishes the profile OTP screen with no other action.
            case 27: {
                ((OTPUpdateProfileActivity) this.target).finish();
                return;
            }
            case 28: {
                final UpdateRegisteredConsumer updateRegisteredConsumer = (UpdateRegisteredConsumer) this.target;
                if (!GetSubDivisionActivity.isNetworkAvailable(updateRegisteredConsumer)) {
                    AppUtils.showColoredBar("#100963", Snackbar.make(updateRegisteredConsumer.findViewById(R.id.updateMobRegistered), "No internet connection available", Snackbar.LENGTH_SHORT));
                    return;
                }
                final Editable text2 = updateRegisteredConsumer.mobileNoInput.getText();
                Objects.requireNonNull(text2);
                // 10 or more characters passes, with no upper limit or pattern check, e.g. a
                // 9-character entry is rejected and an 11-character one is sent.
                if (text2.toString().length() >= 10) {
                    final ProgressDialog progressDialog = ProgressDialog.show(updateRegisteredConsumer, "Sending OTP...", "Please wait...", false, true);
                    // The map comes from AppUtils.prepareRequestMap, called with the dialog and 16
                    // twice; mobNo and otpType are put afterwards, so those two keys hold these
                    // values whatever the map held before.
                    final ArrayMap requestMap = AppUtils.prepareRequestMap(progressDialog, 16, 16);
                    final Editable text3 = updateRegisteredConsumer.mobileNoInput.getText();
                    Objects.requireNonNull(text3);
                    requestMap.put("mobNo", text3.toString());
                    requestMap.put("otpType", "new");
                    final GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.setLenient();
                    final ServiceApi serviceApi = (ServiceApi) AppUtils.createService(new Retrofit.Builder(), updateRegisteredConsumer.baseUrl, gsonBuilder.create());
                    try {
                        // Mode 16 matches the value given to prepareRequestMap; the dialog is
                        // dismissed here only when enqueue throws.
                        serviceApi.sendOtp(requestMap).enqueue(new ApiCallback(updateRegisteredConsumer, progressDialog, 16));
                    }
                    catch (Exception ex) {
                        progressDialog.dismiss();
                        ex.printStackTrace();
                        AppUtils.showColoredBar("#100963", Snackbar.make(updateRegisteredConsumer.findViewById(R.id.updateMobRegistered), "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));
                    }
                }
                else {
                    AppUtils.showColoredBar("#100963", Snackbar.make(updateRegisteredConsumer.findViewById(R.id.updateMobRegistered), "Please enter a valid mobile no", Snackbar.LENGTH_SHORT));
                }
                return;
            }
            default: {
                // Every action id outside 13 to 28 lands here, so the target for any such id must
                // be an UpdateRegisteredPrepaidConsumer.
                final UpdateRegisteredPrepaidConsumer updateRegisteredPrepaidConsumer = (UpdateRegisteredPrepaidConsumer) this.target;
                if (!GetSubDivisionActivity.isNetworkAvailable(updateRegisteredPrepaidConsumer)) {
                    AppUtils.showColoredBar("#100963", Snackbar.make(updateRegisteredPrepaidConsumer.findViewById(R.id.updateMobRegistered), "No internet connection available", Snackbar.LENGTH_SHORT));
                    return;
                }
                final Editable text4 = updateRegisteredPrepaidConsumer.mobileNoInput.getText();
                Objects.requireNonNull(text4);
                if (text4.toString().length() >= 10) {
                    return;
                }
                // Shown for entries shorter than 10 characters, e.g. a 9-digit number.
                AppUtils.showColoredBar("#100963", Snackbar.make(updateRegisteredPrepaidConsumer.findViewById(R.id.updateMobRegistered), "Please enter a valid mobile no", Snackbar.LENGTH_SHORT));
                return;
            }
        }
    }
}
