/*
 * Turns the results of the app's Retrofit calls into screen updates, with one callback class
 * serving many screens. The caller passes the screen object as target, a ProgressDialog and an
 * integer index, and onResponse and onFailure both switch on that index to cast target to the
 * matching screen type. Most branches dismiss the dialog and convert the body with org.json. They
 * then start a follow-up activity with intent extras, refill a list or timeline on the screen, or
 * show a Snackbar or AlertDialog. In several branches a 403 calls AvailabilityCheck.getAccessToken
 * and posts a runnable holding this callback after 5000 ms, and parse or network failures end in a
 * Snackbar or in ErrorPageActivity with the host activity finished.
 */
package app.callback;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import app.util.AppUtils;

import app.complaints.ClosedComplaintFragment;
import app.complaints.ComplaintAdapter;
import app.complaints.ComplaintBottomSheet;
import app.complaints.ComplaintModel;
import app.complaints.DetailsFinishListener;
import app.complaints.OpenComplaintFragment;
import app.dashboard.FinishOnClickListener;
import app.dashboard.LoginFragment;
import app.dashboard.PendingActionRunnable;
import app.installation.DocketOpener;
import app.nsc.ui.ApplicationListAdapter;
import androidx.appcompat.app.AlertDialog;

import tasks.DialogRunnable;

import com.google.gson.Gson;

import com.google.android.material.snackbar.Snackbar;

import notifications.NotificationAdapter;
import notifications.NotificationItem;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.changeProcessService.ChangeLSActivity;
import org.torviren.apdclportal.changeProcessService.ChangeProcessConsDetailsActivity;
import org.torviren.apdclportal.changeProcessService.ChangeProcessDashboard;
import org.torviren.apdclportal.changeProcessService.CpApplicationStatusActivity;
import org.torviren.apdclportal.complaintService.ComplaintDetails;
import org.torviren.apdclportal.notificationService.NotificationActivity;
import org.torviren.apdclportal.nscService.AddressActivity;
import org.torviren.apdclportal.nscService.ApplDetailsActivity;
import org.torviren.apdclportal.nscService.ApplicationList;
import org.torviren.apdclportal.nscService.NSCOtpActivity;
import org.torviren.apdclportal.profileService.AccountOTPActivity;
import org.torviren.apdclportal.profileService.ConsumerNoDisplay;
import org.torviren.apdclportal.profileService.Dashboard;
import org.torviren.apdclportal.profileService.HoldingDetails;
import org.torviren.apdclportal.profileService.HoldingNoUpdateActivity;
import org.torviren.apdclportal.profileService.MainActivity;
import org.torviren.apdclportal.profileService.OTPLoginActivity;
import org.torviren.apdclportal.profileService.UpdateRegisteredConsumer;
import org.torviren.apdclportal.utility.AvailabilityCheck;
import org.torviren.apdclportal.utility.ErrorPageActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the raw Callback type, so response.body() is an Object and each branch casts it to
 * the Map or ArrayList shape its endpoint returns. One instance serves one request, because index,
 * target and dialog are fixed by the constructor and never change. The runnables, dialog listeners
 * and DocketOpener objects built below receive this instance rather than the target itself.
 */
public final class ApiCallback implements Callback {
    // Selects which screen issued the request and therefore the type of target.
    public final int index;
    /**
     * Screen the response is written to: an activity, fragment, bottom sheet or list adapter,
     * depending on index. No branch checks the type before casting, so pairing an index with a
     * different screen class fails with ClassCastException at the first cast. For example, index 7
     * requires a NotificationActivity and index 9 an ApplicationListAdapter.
     */
    public final Object target;
    /**
     * Dialog the caller shows while the request runs. Every onFailure branch dismisses it. In
     * onResponse, every 403 branch except lookupAssessment's leaves it open while the token
     * refresh and delayed runnable are pending.
     */
    public final ProgressDialog progressDialog;

    /**
     * Index 6 handler for an OpenComplaintFragment. It reads a JSON array of dockets, keeps those
     * whose state does not contain the closing phrase, and installs a ComplaintAdapter over them.
     * It switches between the list and the no-result views, and it has two empty cases: the server
     * list itself is empty, or every entry in it was already closed.
     */
    private void loadOpenComplaints(final Response response) {
        final String responseCode = String.valueOf(response.raw().code());
        // Comparing the code's text with "403" is the same as testing code == 403. Any other
        // status, such as 401 or 500, takes the parsing path below.
        final boolean isAuthorizationFailed = responseCode.equals("403");
        if (isAuthorizationFailed) {
            // Refresh the access token and retry the request later.
            AvailabilityCheck.getAccessToken(((OpenComplaintFragment) target).getActivity());
            // The Handler uses the Looper of the thread running this callback, so the runnable
            // later runs on that same thread, 5000 ms from now.
            final Handler handler = new Handler();
            // Code 6 matches this handler's own index. The closed-complaint, bottom-sheet and
            // complaint-details branches also pass their own index, while logoutToMain and case 0
            // both use 29.
            handler.postDelayed(new DialogActionRunnable(6, this), 5000);
        } else {
            progressDialog.dismiss();
            try {
                // Only the outer ArrayList type is checked at runtime. The elements keep whatever
                // runtime type the converter produced, despite the String element type in the
                // declaration.
                ArrayList<String> arrayList = (ArrayList<String>) response.body();
                // Each list element is wrapped into the JSONArray. getJSONObject(i) below then
                // requires that element to be a JSON object, and any other element raises
                // JSONException, which leads to the error page.
                JSONArray jsonArray = new JSONArray(arrayList);
                // Empty server list: the no-result text and the animation become visible and the
                // list is hidden. No adapter is installed on this path, so the list keeps whatever
                // adapter it had.
                if (jsonArray.length() == 0) {

                    ((OpenComplaintFragment) target).noResultText.setVisibility(View.VISIBLE);
                    ((OpenComplaintFragment) target).loadingAnimation.setVisibility(View.VISIBLE);
                    ((OpenComplaintFragment) target).noResultText.setText("You don't have any open complaints.");
                    ((OpenComplaintFragment) target).docketList.setVisibility(View.GONE);

                } else {
                    ArrayList<ComplaintModel> arrayListComlaints = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // getString coerces a numeric docketId to its text form, and
                        // String.valueOf then returns that same string.
                        String docketId = String.valueOf(jsonObject.getString("docketId"));
                        String currentState = jsonObject.getString("currentState");
                        String complainType = jsonObject.getString("complainType");
                        // lastModifiedAt must have at least ten characters. substring(0, 10) keeps
                        // only that prefix, and a shorter value throws
                        // StringIndexOutOfBoundsException, which is not a JSONException.
                        String date = jsonObject.getString("lastModifiedAt").substring(0, 10);
                        // Uses contains, not equals, so any state text that includes the closing
                        // phrase counts as closed. Case 3 uses the same phrase test, so each
                        // docket of a response lands in exactly one of the open or closed lists.
                        if (!currentState.contains("Work Completed. Complaint Closed")) {
                            arrayListComlaints.add(new ComplaintModel(docketId, currentState, complainType, date));
                        }
                    }
                    // Non-empty response whose entries were all closed shows the same empty state
                    // as above. Unlike the branch above, an adapter over the empty list is still
                    // installed afterwards.
                    if (arrayListComlaints.size() == 0) {

                        ((OpenComplaintFragment) target).noResultText.setVisibility(View.VISIBLE);
                        ((OpenComplaintFragment) target).loadingAnimation.setVisibility(View.VISIBLE);
                        ((OpenComplaintFragment) target).noResultText.setText("You don't have any open complaints.");
                        ((OpenComplaintFragment) target).docketList.setVisibility(View.GONE);

                    } else {

                        ((OpenComplaintFragment) target).docketList.setVisibility(View.VISIBLE);
                        ((OpenComplaintFragment) target).noResultText.setVisibility(View.GONE);
                        ((OpenComplaintFragment) target).loadingAnimation.setVisibility(View.GONE);
                    }
                    ((OpenComplaintFragment) target).docketAdapter = new DocketOpener(this, 12, arrayListComlaints);
                    // The DocketOpener with code 12 is stored on the fragment first and then
                    // passed to the adapter along with the same list. The final argument 1 differs
                    // from the 0 the closed list passes.
                    ComplaintAdapter complaintAdapter = new ComplaintAdapter(arrayListComlaints, ((OpenComplaintFragment) target).docketAdapter, 1);
                    if (complaintAdapter.getItemCount() == 0) {
                        ((OpenComplaintFragment) target).noResultText.setVisibility(View.VISIBLE);
                    }
                    ((OpenComplaintFragment) target).docketList.setAdapter(complaintAdapter);
                    ((OpenComplaintFragment) target).docketList.setHasFixedSize(true);
                }
            } catch (JSONException e) {
                // Any JSON error replaces the screen. ErrorPageActivity gets title "openComplaint"
                // and msg "server", then the host activity finishes. The closed-complaint parse
                // error and both complaint-list failures in onFailure send the same title.
                Intent errspg = new Intent(((OpenComplaintFragment) target).getActivity(), ErrorPageActivity.class);
                errspg.putExtra("title", "openComplaint");
                errspg.putExtra("msg", "server");
                ((OpenComplaintFragment) target).startActivity(errspg);
                e.printStackTrace();
                ((OpenComplaintFragment) target).getActivity().finish();
            }
        }
    }

    /**
     * Index 7 handler for NotificationActivity. It reads the array stored under "message" in the
     * body map and turns each entry into a NotificationItem built from msg_TYPE, msg_CONTENT and
     * the date part of msg_DATETIME, then shows them in a list with a custom row layout.
     */
    private void showNotifications(final Response<Map<String, Object>> response) {
        final String responseCode = String.valueOf(response.raw().code());
        final boolean isAuthorizationFailed = responseCode.equals("403");
        if (isAuthorizationFailed) {
            AvailabilityCheck.getAccessToken((NotificationActivity) target);
            final Handler handler = new Handler();
            // Code 7 matches this handler's index, and the dialog stays open until that runnable
            // or a later response handles it.
            handler.postDelayed(new DialogActionRunnable(7, this), 5000);
        } else {
            progressDialog.dismiss();
            try {
                // The body map becomes a JSONObject. A missing "message" key, or a value that is
                // not an array, throws JSONException and leads to the error page below.
                JSONObject jsonObject = new JSONObject(response.body());
                // The array is turned into text and parsed again, giving a separate JSONArray with
                // the same entries.
                JSONArray jsonArray = new JSONArray(jsonObject.getJSONArray("message").toString());

                if (jsonArray.length() == 0) {

                    ((NotificationActivity) target).lottieView.setVisibility(View.VISIBLE);
                    ((NotificationActivity) target).noResultText.setVisibility(View.VISIBLE);
                    ((NotificationActivity) target).notificationList.setVisibility(View.GONE);
                } else {

                    ((NotificationActivity) target).lottieView.setVisibility(View.GONE);
                    ((NotificationActivity) target).noResultText.setVisibility(View.GONE);
                    ((NotificationActivity) target).notificationList.setVisibility(View.VISIBLE);

                    // New items are appended to the activity's notifications list, and nothing
                    // here empties it first. split("T")[0] keeps the text before the first T, so
                    // "aaTbb" gives "aa"; a value without any T is kept whole.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        ((NotificationActivity) target).notifications.add(new NotificationItem(jsonArray.getJSONObject(i).getString("msg_TYPE"),
                                jsonArray.getJSONObject(i).getString("msg_CONTENT"), (jsonArray.getJSONObject(i).getString("msg_DATETIME")).split("T")[0]));
                    }
                    // A new adapter over the activity's whole notifications list is built on every
                    // response, using the custom row layout and a final argument of 0.
                    final NotificationAdapter adapter = new NotificationAdapter((NotificationActivity) target, R.layout.custom_notification_list_view, ((NotificationActivity) target).notifications, 0);
                    ((NotificationActivity) target).notificationList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                // Same error page title, "NotificationActivity", that onFailure uses for index 7.
                // The activity is finished so the error page replaces it.
                Intent errspg = new Intent((Context) target, ErrorPageActivity.class);
                errspg.putExtra("title", "NotificationActivity");
                errspg.putExtra("msg", "server");
                ((NotificationActivity) target).startActivity(errspg);
                ((NotificationActivity) target).finish();
                e.printStackTrace();
            }
        }
    }

    /**
     * Index 8 handler for AddressActivity, run after an OTP send request for a new connection
     * application. Only the exact message "sms successfully sent" moves on to NSCOtpActivity,
     * carrying every application value collected on the screen. There is no separate 403 branch,
     * so every response goes through the message test or the catch block.
     */
    private void proceedToOtp(Response<Map<String, Object>> response) {
        progressDialog.dismiss();

        try {
            JSONObject jsonObject = new JSONObject(response.body());
            String message = jsonObject.getString("message");
            if (message.equals("sms successfully sent")) {
                Intent otpIntent = new Intent((Context) target, NSCOtpActivity.class);

                // District, sub-division, category, load, name, father, type and GST number come
                // from fields the activity already holds. The address parts below are read from
                // the live text of its edit fields at the moment the response arrives.
                otpIntent.putExtra("dist", ((AddressActivity) target).district);
                otpIntent.putExtra("sub", ((AddressActivity) target).subDivision);
                otpIntent.putExtra("cat", ((AddressActivity) target).category);
                otpIntent.putExtra("load", ((AddressActivity) target).connectedLoad);

                otpIntent.putExtra("name", ((AddressActivity) target).consumerName);
                otpIntent.putExtra("father", ((AddressActivity) target).fatherName);
                otpIntent.putExtra("type", ((AddressActivity) target).connectionType);
                otpIntent.putExtra("gstn", ((AddressActivity) target).gstNumber);

                otpIntent.putExtra("house", ((AddressActivity) target).houseNoEdit.getText().toString());
                otpIntent.putExtra("byLane", ((AddressActivity) target).byLaneEdit.getText().toString());
                otpIntent.putExtra("road", ((AddressActivity) target).roadEdit.getText().toString());
                otpIntent.putExtra("area", ((AddressActivity) target).areaEdit.getText().toString());
                otpIntent.putExtra("vill", ((AddressActivity) target).villEdit.getText().toString());
                otpIntent.putExtra("post", ((AddressActivity) target).postEdit.getText().toString());
                otpIntent.putExtra("police", ((AddressActivity) target).policeEdit.getText().toString());
                otpIntent.putExtra("pin", ((AddressActivity) target).pinEdit.getText().toString());
                otpIntent.putExtra("mob", ((AddressActivity) target).mobileEdit.getText().toString());
                otpIntent.putExtra("email", ((AddressActivity) target).emailEdit.getText().toString());
                // The aadhar extra is taken from pendingText rather than from an edit field.
                otpIntent.putExtra("aadhar", ((AddressActivity) target).pendingText);
                otpIntent.putExtra("pan", ((AddressActivity) target).panEdit.getText().toString());

                // Both holding numbers and both flags are passed exactly as the activity holds
                // them.
                otpIntent.putExtra("holdingNo", ((AddressActivity) target).holdingNo);
                otpIntent.putExtra("isUnderGmc", ((AddressActivity) target).underGmcFlag);
                otpIntent.putExtra("holdingNoULB", ((AddressActivity) target).holdingNoUlb);
                otpIntent.putExtra("isUnderULB", ((AddressActivity) target).underUlbFlag);


                // temp is "0" only when noOfDaysEdit is GONE. An INVISIBLE or visible field sends
                // its text, which may be an empty string.
                otpIntent.putExtra("temp", ((AddressActivity) target).noOfDaysEdit.getVisibility() == View.GONE ? "0" : ((AddressActivity) target).noOfDaysEdit.getText().toString());
                ((AddressActivity) target).startActivity(otpIntent);
            } else {
                // Any other message, such as a failure text from the server, gets the generic
                // snackbar on addressLayout and the activity stays open.
                final Snackbar messageBar = Snackbar.make(((AddressActivity) target).findViewById(R.id.addressLayout),
                        "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT);
                messageBar.setBackgroundTint(Color.parseColor("#100963"));
                messageBar.show();
            }
        } catch (Exception e) {
            // This catch-all covers JSON errors and any cast or null failure while reading the
            // screen's fields. AppUtils.applyColorAndShow receives the same colour string the
            // branch above sets by hand.
            final Snackbar messageBar = Snackbar.make(((AddressActivity) target).findViewById(R.id.addressLayout),
                    "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT);
            AppUtils.applyColorAndShow("#100963", messageBar);
        }
    }

    /**
     * Index 9 handler, with an ApplicationListAdapter as target. It opens ApplDetailsActivity with
     * the fields of the first array element and ignores any further elements. It reads the same
     * thirteen fields as case 2 of onResponse and has no 403 branch.
     */
    private void openApplicationDetails(Response<ArrayList<String>> response) {
        progressDialog.dismiss();
        try {
            ArrayList<String> arrayList = (ArrayList<String>) response.body();
            JSONArray jsonArray = new JSONArray(arrayList);
            // An empty array means the application was not found. The snackbar goes on the
            // adapter's listLayout and no activity starts.
            if (jsonArray.length() == 0) {
                final Snackbar messageBar = Snackbar.make(((ApplicationListAdapter) target).listLayout, "No Application Found", Snackbar.LENGTH_SHORT);
                messageBar.setBackgroundTint(Color.parseColor("#100963"));
                messageBar.show();
            } else {
                // All thirteen values are read with getString, so one missing key sends the whole
                // lookup to the error snackbar. Numeric values are coerced to text.
                String applNo = jsonArray.getJSONObject(0).getString("applNo");
                String consNo = jsonArray.getJSONObject(0).getString("consNo");
                String consName = jsonArray.getJSONObject(0).getString("consName");
                String consAddress = jsonArray.getJSONObject(0).getString("consAddress");
                String mobNo = jsonArray.getJSONObject(0).getString("mobNo");
                String changeType = jsonArray.getJSONObject(0).getString("changeType");
                String connected_load = jsonArray.getJSONObject(0).getString("connected_load");
                String category_code = jsonArray.getJSONObject(0).getString("category_code");
                String document = jsonArray.getJSONObject(0).getString("document");
                String paymentLink = jsonArray.getJSONObject(0).getString("paymentLink");
                String billDeskMsg = jsonArray.getJSONObject(0).getString("billDeskMsgUrl");
                String applStatus = jsonArray.getJSONObject(0).getString("applStatus");
                String applStatusId = jsonArray.getJSONObject(0).getString("applStatusId");
                Intent intent = new Intent(((ApplicationListAdapter) target).getContext(), ApplDetailsActivity.class);
                intent.putExtra("applNo", applNo);
                intent.putExtra("consNo", consNo);
                intent.putExtra("consName", consName);
                intent.putExtra("consAddress", consAddress);
                intent.putExtra("mobNo", mobNo);
                intent.putExtra("changeType", changeType);
                intent.putExtra("connected_load", connected_load);
                intent.putExtra("category_code", category_code);
                intent.putExtra("document", document);
                intent.putExtra("paymentLink", paymentLink);
                // The value held in billDeskMsg is stored under the billDeskMsgUrl key, the same
                // key case 2 uses.
                intent.putExtra("billDeskMsgUrl", billDeskMsg);
                intent.putExtra("applStatus", applStatus);
                intent.putExtra("applStatusId", applStatusId);
                ((ApplicationListAdapter) target).getContext().startActivity(intent);
            }
        } catch (JSONException e) {
            // JSON errors only show a snackbar. The list stays open, unlike the list handlers
            // above, which move to the error page.
            final Snackbar messageBar = Snackbar.make(((ApplicationListAdapter) target).listLayout, "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT);
            messageBar.setBackgroundTint(Color.parseColor("#100963"));
            messageBar.show();
            e.printStackTrace();
        }
    }

    /**
     * Index 11 handler for ConsumerNoDisplay. It compares the server's version string with the
     * installed versionName as plain text, so any difference triggers the update prompt, whether
     * the server's version is newer or older. For example, "1.2" against "1.10", or "1.2.0"
     * against "1.2", both count as different.
     */
    private void checkAppVersion(final Response<Map<String, Object>> response) {
        progressDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(response.body());
            // Both version strings are written to the debug log under the tag "new1---" before the
            // comparison.
            Log.d("new1---", ((ConsumerNoDisplay) target).versionName);
            Log.d("new1---", jsonObject.getString("version"));

            if (!jsonObject.getString("version").equals(((ConsumerNoDisplay) target).versionName)) {
                // With setCancelable(false), back presses and outside taps do not close the
                // dialog. Its only button is Update, wired to DialogClickListener with code 12.
                AlertDialog.Builder builder = new AlertDialog.Builder((ConsumerNoDisplay) target, R.style.AlertDialog);
                builder.setTitle("Update myBijulee");
                builder.setCancelable(false);
                builder.setIcon(R.drawable.logo);
                builder.setMessage("TORVIREN recommends you to update to the latest version for a seamless & enhanced performance of the app.");
                builder.setPositiveButton("Update", new DialogClickListener(12, this));
                builder.show();
            }
        } catch (Exception e) {
            // Any failure, including a missing version key, is only logged. onFailure for this
            // index also just dismisses the dialog, so in both cases the app carries on without a
            // prompt.
            e.printStackTrace();
        }
    }

    /**
     * Index 12 handler for Dashboard. Any non-403 response, whatever its status or body, removes
     * the stored mobile number and returns to MainActivity.
     */
    private void logoutToMain(Response<Map<String, Object>> response) {
        final String responseCode = String.valueOf(response.raw().code());
        final boolean isAuthorizationFailed = responseCode.equals("403");
        if (isAuthorizationFailed) {
            AvailabilityCheck.getAccessToken((Dashboard) target);
            // Code 29 is also the code case 0 gives its DialogRunnable, although the two runnables
            // are of different classes.
            new Handler().postDelayed(new DialogActionRunnable(29, this), 5000);
        } else {
            progressDialog.dismiss();
            final SharedPreferences.Editor editor = ((Dashboard) target).preferences.edit();
            // putString with a null value removes the mobileNo key. apply commits to memory at
            // once and writes to disk in the background, so later reads in this process already
            // see the key gone.
            editor.putString("mobileNo", null);
            editor.apply();
            final Intent intent = new Intent((Context) target, MainActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing MainActivity in the
            // task. finish then closes the Dashboard in either case.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ((Dashboard) target).startActivity(intent);
            ((Dashboard) target).finish();
        }
    }

    /**
     * Index 13 handler for HoldingDetails, run after a holding number update. It shows a Success,
     * Failure or Error dialog, none of which can be cancelled, and each dialog gives
     * FinishOnClickListener its own code.
     */
    private void showHoldingUpdateResult(Response<Map<String, Object>> response) {
        final String responseCode = String.valueOf(response.raw().code());
        final boolean isAuthorizationFailed = responseCode.equals("403");
        if (isAuthorizationFailed) {
            AvailabilityCheck.getAccessToken((HoldingDetails) target);
            // A 403 here posts PendingActionRunnable with code 0, while lookupAssessment posts
            // code 1.
            new Handler().postDelayed(new PendingActionRunnable(0, this), 5000);
        } else {
            progressDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(response.body());
                // status is compared ignoring case, so "SUCCESS" and "Success" both pass. Any
                // other value, including an empty string, shows the failure dialog, and a missing
                // status key throws and shows the error dialog instead.
                if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder((HoldingDetails) target, R.style.SuccessAlertDialog);
                    builder.setTitle("Success!");
                    builder.setCancelable(false);

                    // The server's msg text becomes the dialog body. If msg is missing,
                    // JSONException replaces this dialog with the error dialog below.
                    builder.setMessage(jsonObject.getString("msg"));
                    // Code 0 marks success; the failure dialog passes 1 and the parse-error dialog
                    // passes 2.
                    builder.setPositiveButton("OK", new FinishOnClickListener(this, 0));

                    builder.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder((HoldingDetails) target, R.style.AlertDialog);
                    builder.setTitle("Failure!");
                    builder.setCancelable(false);

                    builder.setMessage(jsonObject.getString("msg"));
                    builder.setPositiveButton("OK", new FinishOnClickListener(this, 1));

                    builder.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A fixed message is used because the body could not be read.
                AlertDialog.Builder builder = new AlertDialog.Builder((HoldingDetails) target, R.style.AlertDialog);
                builder.setTitle("Error!");
                builder.setCancelable(false);

                builder.setMessage("Holding No couldn't be updated. Please try again later.");
                builder.setPositiveButton("OK", new FinishOnClickListener(this, 2));

                builder.show();
            }
        }
    }

    /**
     * Index 14 handler for HoldingNoUpdateActivity. It looks up an assessment and, on success,
     * opens HoldingDetails with the consumer's screen data plus the returned property fields. A
     * data value that is a plain string is treated as a not-found answer.
     */
    private void lookupAssessment(Response<Map<String, Object>> response) {
        // The dialog is dismissed before the 403 test, so unlike the other handlers it is already
        // gone while the token refresh is pending.
        progressDialog.dismiss();

        final String responseCode = String.valueOf(response.raw().code());
        final boolean isAuthorizationFailed = responseCode.equals("403");
        if (isAuthorizationFailed) {
            AvailabilityCheck.getAccessToken((HoldingNoUpdateActivity) target);
            new Handler().postDelayed(new PendingActionRunnable(1, this), 5000);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(response.body());
                // data can be a nested object or a plain string. A missing data key makes get
                // throw, which lands in the catch below and leads to the error page.
                Object dataObj = jsonObject.get("data");
                if (dataObj instanceof JSONObject) {
                    JSONObject dataObject = (JSONObject) dataObj;
                    Log.d("fat", String.valueOf(dataObject));
                    // The nested message must be exactly "success". Any other value shows nothing,
                    // and the screen stays as it is with the dialog already closed.
                    if (dataObject.getString("message").equals("success")) {
                        JSONObject resultObj = dataObject.getJSONObject("data");
                        // optString with a default of "" turns missing fields into empty extras
                        // instead of errors.
                        String assessmentKey = resultObj.optString("assessment_key", ""); //assessment_key
                        String holding = resultObj.optString("holding", ""); //holding no
                        String zone = resultObj.optString("zone", ""); //zone
                        String ownerName = resultObj.optString("owner_name", ""); //owner name
                        String ward = resultObj.optString("ward", ""); //ward
                        String fathersName = resultObj.optString("guardian_name", ""); //Father's name


                        // The consumer's name, number, sub-division, category and connection type
                        // are copied from the current screen, so HoldingDetails receives them
                        // alongside the response data.
                        Intent billViewIntent = new Intent((HoldingNoUpdateActivity) target, HoldingDetails.class);

                        billViewIntent.putExtra("consName", ((HoldingNoUpdateActivity) target).consumerName);
                        billViewIntent.putExtra("consNo", ((HoldingNoUpdateActivity) target).consumerNo);
                        billViewIntent.putExtra("sdName", ((HoldingNoUpdateActivity) target).subDivisionName);
                        billViewIntent.putExtra("cat", ((HoldingNoUpdateActivity) target).category);
                        billViewIntent.putExtra("connType", ((HoldingNoUpdateActivity) target).connectionType);


                        billViewIntent.putExtra("AssessmentKey", assessmentKey);
                        billViewIntent.putExtra("HoldingNo", holding);
                        billViewIntent.putExtra("Zone", zone);
                        // Seven extras are always sent as empty strings. Only six extras come from
                        // the response: assessment key, holding, zone, owner, ward and guardian
                        // name.
                        billViewIntent.putExtra("HouseNo", "");
                        billViewIntent.putExtra("LocationName", "");
                        billViewIntent.putExtra("OwnerName", ownerName);
                        billViewIntent.putExtra("BuildingUsage", "");
                        billViewIntent.putExtra("QtaxPaidUpto", "");
                        billViewIntent.putExtra("DateOfAssessment", "");
                        billViewIntent.putExtra("RoadNo", "");
                        billViewIntent.putExtra("RoadName", "");
                        billViewIntent.putExtra("Ward", ward);
                        billViewIntent.putExtra("type", ((HoldingNoUpdateActivity) target).meterType);
                        billViewIntent.putExtra("area", ((HoldingNoUpdateActivity) target).consumerType);

                        // FathersName is filled from the response's guardian_name field.
                        billViewIntent.putExtra("FathersName", fathersName);

                        ((HoldingNoUpdateActivity) target).startActivity(billViewIntent);
                    }
                } else if (dataObj instanceof String) {
                    // Only the exact string "Not found" produces the Invalid Assessment ID dialog.
                    // Any other string data is ignored without a message.
                    String notFound = (String) dataObj;
                    if (notFound.equals("Not found")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder((HoldingNoUpdateActivity) target, R.style.AlertDialog);
                        builder.setTitle("Error!");
                        builder.setCancelable(false);
                        builder.setMessage("Invalid Assessment ID");
                        // The OK button uses DialogClickListener with code 17, and the dialog
                        // cannot be cancelled otherwise.
                        builder.setPositiveButton("OK", new DialogClickListener(17, this));
                        builder.show();
                    }
                }

            } catch (Exception e) {
                // Covers a missing key, a cast failure or any other exception while building the
                // intent. The repeated dismiss comes after the one above, and the error page title
                // "BillViewActivity" matches the one onFailure uses for index 14.
                progressDialog.dismiss();
                Intent errspg = new Intent((Context) target, ErrorPageActivity.class);
                errspg.putExtra("title", "BillViewActivity");
                errspg.putExtra("msg", "server");
                ((HoldingNoUpdateActivity) target).startActivity(errspg);
                ((HoldingNoUpdateActivity) target).finish();
            }
        }
    }

    /**
     * Index 15 handler for LoginFragment, run after an OTP login request for the mobile number
     * typed into the fragment.
     */
    private void handleOtpGeneration(Response<Map<String, Object>> response) {
        progressDialog.dismiss();

        try {
            JSONObject jsonObject = new JSONObject(response.body());
            String message = jsonObject.getString("message");
            // Only a status of exactly "success" continues. Every other status is reported as an
            // unregistered mobile number.
            if (jsonObject.getString("status").equals("success")) {
                Intent otpActivityIntent = new Intent(((LoginFragment) target).getActivity(), OTPLoginActivity.class);
                // The mobile number is read from the field when the response arrives. Finishing
                // the host activity afterwards removes the login screen from the back stack.
                otpActivityIntent.putExtra("mobileNo", ((LoginFragment) target).mobileNumberField.getText().toString());
                ((LoginFragment) target).startActivity(otpActivityIntent);
                ((LoginFragment) target).getActivity().finish();
            } else {
                final Snackbar messageBar = Snackbar.make(((LoginFragment) target).loginTabLayout,
                        "This mobile number is not registered! Please register your mobile number!", Snackbar.LENGTH_SHORT);
                messageBar.setBackgroundTint(Color.parseColor("#100963"));
                messageBar.show();
            }

        } catch (Exception e) {
            // Any exception, such as a missing key or a null body map, shows the retry snackbar,
            // the same text onFailure uses for index 15.
            final Snackbar messageBar = Snackbar.make(((LoginFragment) target).loginTabLayout, "OTP Generation Unsuccessful! Please retry", Snackbar.LENGTH_SHORT);
            AppUtils.applyColorAndShow("#100963", messageBar);
        }
    }

    /**
     * Default handler, reached for every index outside 0 to 15, with UpdateRegisteredConsumer as
     * target. After an OTP send for a mobile number change, it opens AccountOTPActivity with the
     * consumer details.
     */
    private void handleUpdateMobileOtp(Response<Map<String, Object>> response) {
        progressDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(response.body());
            String message = jsonObject.getString("message");
            if (message.equals("sms successfully sent")) {
                final Intent otpActivityIntent = new Intent((Context) target, AccountOTPActivity.class);

                // type "update", together with the consumer's number, name, type and email from
                // the screen, goes to AccountOTPActivity.
                otpActivityIntent.putExtra("type", "update");
                otpActivityIntent.putExtra("consNo", ((UpdateRegisteredConsumer) target).consNo);
                otpActivityIntent.putExtra("consName", ((UpdateRegisteredConsumer) target).consName);
                otpActivityIntent.putExtra("consType", ((UpdateRegisteredConsumer) target).consType);
                otpActivityIntent.putExtra("email", ((UpdateRegisteredConsumer) target).email);
                // requireNonNull throws NullPointerException when the input has no text object,
                // and the catch below turns that into the generic snackbar.
                otpActivityIntent.putExtra("mobNo", Objects.requireNonNull(((UpdateRegisteredConsumer) target).mobileNoInput.getText()).toString());

                ((UpdateRegisteredConsumer) target).startActivity(otpActivityIntent);
            } else {
                final Snackbar messageBar = Snackbar.make(((UpdateRegisteredConsumer) target).findViewById(R.id.updateMobRegistered),
                        "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT);
                messageBar.setBackgroundTint(Color.parseColor("#100963"));
                messageBar.show();
            }
        } catch (Exception e) {
            final Snackbar messageBar = Snackbar.make(((UpdateRegisteredConsumer) target).findViewById(R.id.updateMobRegistered),
                    "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT);
            AppUtils.applyColorAndShow("#100963", messageBar);
        }
    }

    /**
     * Retrofit calls this for every HTTP status, not only for success, so each branch decides for
     * itself whether a 403 or another code matters. Cases 0 to 5 and 10 are handled inline, the
     * other indexes call the private handlers above, and any index outside 0 to 15 goes to
     * handleUpdateMobileOtp.
     */
    @Override
    public final void onResponse(final Call call, final Response response) {
        switch (index) {
            case 0:
                // Case 0, for ChangeLSActivity. A 403 posts a DialogRunnable from the tasks
                // package with code 29 and leaves the dialog open.
                if (String.valueOf(response.raw().code()).equals("403")) {
                    AvailabilityCheck.getAccessToken((ChangeLSActivity) target);
                    new Handler().postDelayed(new DialogRunnable(29, this), 5000);
                } else {
                    try {
                        progressDialog.dismiss();
                        // Reads consName, consAdd, cat, catName and load from the body map. Any
                        // missing key throws JSONException and shows the snackbar.
                        JSONObject jsonObject = new JSONObject((Map<String, Object>) response.body());
                        Intent cpConsNoIntent = new Intent((Context) target, ChangeProcessConsDetailsActivity.class);
                        // cType keeps only the text before the first space of the selected spinner
                        // item, so "A B" gives "A". The changeType extra below carries the full
                        // item text.
                        cpConsNoIntent.putExtra("cType", ((ChangeLSActivity) target).lcSpinner.getSelectedItem().toString().split(" ")[0]);
                        cpConsNoIntent.putExtra("consNo", ((ChangeLSActivity) target).consumerNumber);
                        cpConsNoIntent.putExtra("consName", jsonObject.getString("consName"));
                        cpConsNoIntent.putExtra("consAdd", jsonObject.getString("consAdd"));
                        // currCat joins cat and catName with a hyphen, so cat "X" and catName "Y"
                        // give "X-Y".
                        cpConsNoIntent.putExtra("currCat", jsonObject.getString("cat") + "-" + jsonObject.getString("catName"));
                        cpConsNoIntent.putExtra("currLoad", jsonObject.getString("load"));

                        cpConsNoIntent.putExtra("changeType", ((ChangeLSActivity) target).lcSpinner.getSelectedItem().toString());
                        ((ChangeLSActivity) target).startActivity(cpConsNoIntent);
                    } catch (JSONException | NullPointerException e) {
                        // NullPointerException is caught alongside JSONException, so a null
                        // reached while reading the spinner or the body also ends in this
                        // snackbar.
                        final Snackbar messageBar = Snackbar.make(((ChangeLSActivity) target).findViewById(R.id.changeLcCl),
                                "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT);
                        messageBar.setBackgroundTint(Color.parseColor("#100963"));
                        messageBar.show();
                        e.printStackTrace();
                    }
                }
                break;

            case 7:
                showNotifications(response);
                break;

            case 1:
                // Case 1, for ChangeProcessDashboard. There is no 403 branch here, and the dialog
                // is closed before the list is read.
                progressDialog.dismiss();
                try {
                    ArrayList<String> arrayList = (ArrayList<String>) response.body();
                    JSONArray jsonArray = new JSONArray(arrayList);
                    if (jsonArray.length() == 0) {
                        ((ChangeProcessDashboard) target).runOnUiThread(new DialogActionRunnable(1, this));
                    } else {
                        // The two lists are filled in parallel, so position i in each comes from
                        // the same array element.
                        ArrayList<String> applNoArrayList = new ArrayList<>();
                        ArrayList<String> typeList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            applNoArrayList.add(jsonArray.getJSONObject(i).getString("applNo"));
                            typeList.add(jsonArray.getJSONObject(i).getString("changeType"));
                        }
                        Intent intent = new Intent(((ChangeProcessDashboard) target), ApplicationList.class);
                        intent.putExtra("applNo", applNoArrayList);
                        intent.putExtra("typeList", typeList);
                        // sub is the first three characters of the consumer number, so "1234567"
                        // gives "123". consumerNumber therefore needs at least three characters,
                        // and cType is always "CPS".
                        intent.putExtra("sub", ((ChangeProcessDashboard) target).consumerNumber.substring(0, 3));
                        intent.putExtra("cType", "CPS");
                        ((ChangeProcessDashboard) target).startActivity(intent);
                    }
                } catch (JSONException e) {
                    final Snackbar messageBar = Snackbar.make(((ChangeProcessDashboard) target).findViewById(R.id.cpDashCL),
                            "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT);
                    messageBar.setBackgroundTint(Color.parseColor("#100963"));
                    messageBar.show();
                    e.printStackTrace();
                }
                break;
            // Case 2, for CpApplicationStatusActivity. It does the same first-element lookup as
            // openApplicationDetails, and an empty result runs DialogActionRunnable with code 2 on
            // the UI thread.
            case 2:
                progressDialog.dismiss();
                try {
                    ArrayList<String> arrayList = (ArrayList<String>) response.body();
                    JSONArray jsonArray = new JSONArray(arrayList);
                    if (jsonArray.length() == 0) {
                        ((CpApplicationStatusActivity) target).runOnUiThread(new DialogActionRunnable(2, this));
                    } else {
                        String applNo = jsonArray.getJSONObject(0).getString("applNo");
                        String consNo = jsonArray.getJSONObject(0).getString("consNo");
                        String consName = jsonArray.getJSONObject(0).getString("consName");
                        String consAddress = jsonArray.getJSONObject(0).getString("consAddress");
                        String mobNo = jsonArray.getJSONObject(0).getString("mobNo");
                        String changeType = jsonArray.getJSONObject(0).getString("changeType");
                        String connected_load = jsonArray.getJSONObject(0).getString("connected_load");
                        String category_code = jsonArray.getJSONObject(0).getString("category_code");
                        String document = jsonArray.getJSONObject(0).getString("document");
                        String paymentLink = jsonArray.getJSONObject(0).getString("paymentLink");
                        String billDeskMsgUrl = jsonArray.getJSONObject(0).getString("billDeskMsgUrl");
                        String applStatus = jsonArray.getJSONObject(0).getString("applStatus");
                        String applStatusId = jsonArray.getJSONObject(0).getString("applStatusId");

                        // Extras use the same thirteen keys as openApplicationDetails, so
                        // ApplDetailsActivity gets the same set of keys from both entry points.
                        Intent intent = new Intent((CpApplicationStatusActivity) target, ApplDetailsActivity.class);
                        intent.putExtra("applNo", applNo);
                        intent.putExtra("consNo", consNo);
                        intent.putExtra("consName", consName);
                        intent.putExtra("consAddress", consAddress);
                        intent.putExtra("mobNo", mobNo);
                        intent.putExtra("changeType", changeType);
                        intent.putExtra("connected_load", connected_load);
                        intent.putExtra("category_code", category_code);
                        intent.putExtra("document", document);
                        intent.putExtra("paymentLink", paymentLink);
                        intent.putExtra("billDeskMsgUrl", billDeskMsgUrl);
                        intent.putExtra("applStatus", applStatus);
                        intent.putExtra("applStatusId", applStatusId);
                        ((CpApplicationStatusActivity) target).startActivity(intent);
                    }
                } catch (JSONException e) {
                    // JSON errors, including any missing one of the thirteen keys, show the
                    // snackbar on cpApplicationCL.
                    final Snackbar messageBar = Snackbar.make(((CpApplicationStatusActivity) target).findViewById(R.id.cpApplicationCL),
                            "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT);
                    messageBar.setBackgroundTint(Color.parseColor("#100963"));
                    messageBar.show();
                    e.printStackTrace();
                }
                break;

            // Case 3, for ClosedComplaintFragment. It keeps only dockets whose state contains the
            // closing phrase and shows them with a fixed status text.
            case 3:
                String ccode = String.valueOf(response.raw().code());
                if (ccode.equals("403")) {
                    AvailabilityCheck.getAccessToken(((ClosedComplaintFragment) target).getActivity());
                    // Code 3 matches this case's index, and the dialog stays open meanwhile.
                    new Handler().postDelayed(new DialogActionRunnable(3, this), 5000);
                } else {
                    progressDialog.dismiss();
                    // A fresh list is built for every response, so earlier results are not carried
                    // over.
                    final ArrayList<ComplaintModel> arrayListClosed = new ArrayList<>();
                    try {
                        ArrayList<String> arrayList = (ArrayList<String>) response.body();
                        JSONArray jsonArray = new JSONArray(arrayList);
                        if (jsonArray.length() == 0) {
                            ((ClosedComplaintFragment) target).recyclerView.setVisibility(View.GONE);
                            ((ClosedComplaintFragment) target).lottieView.setVisibility(View.VISIBLE);
                            ((ClosedComplaintFragment) target).noResultText.setText("You don't have any closed complaints.");
                            ((ClosedComplaintFragment) target).noResultText.setVisibility(View.VISIBLE);
                        } else {
                            // Visibility and the DocketOpener are updated on every pass, and the
                            // state after the last element decides what is shown. For example,
                            // with three entries of which only the first is closed, the list size
                            // is 1 from the first pass on, so the list stays visible.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String docketId = jsonObject.getString("docketId");
                                String currentState = jsonObject.getString("currentState");
                                String complainType = jsonObject.getString("complainType");
                                String date = jsonObject.getString("lastModifiedAt").substring(0, 10);
                                // Closed entries are shown with the fixed text "Complaint
                                // Resolved" instead of the server's state text.
                                final String finalStatus = "Complaint Resolved";

                                if (currentState.contains("Work Completed. Complaint Closed")) {
                                    arrayListClosed.add(new ComplaintModel(docketId, finalStatus, complainType, date));
                                }
                                if (arrayListClosed.size() == 0) {
                                    ((ClosedComplaintFragment) target).recyclerView.setVisibility(View.GONE);
                                    ((ClosedComplaintFragment) target).lottieView.setVisibility(View.VISIBLE);
                                    ((ClosedComplaintFragment) target).noResultText.setText("You don't have any closed complaints.");
                                    ((ClosedComplaintFragment) target).noResultText.setVisibility(View.VISIBLE);
                                } else {
                                    ((ClosedComplaintFragment) target).recyclerView.setVisibility(View.VISIBLE);
                                    ((ClosedComplaintFragment) target).lottieView.setVisibility(View.GONE);
                                    ((ClosedComplaintFragment) target).noResultText.setVisibility(View.GONE);
                                }
                                ((ClosedComplaintFragment) target).listener = new DocketOpener(this, 11, arrayListClosed);

                            }
                            // Built once after the loop, with the DocketOpener from the last pass,
                            // code 11, and a final argument of 0.
                            ComplaintAdapter complaintAdapter = new ComplaintAdapter(arrayListClosed, ((ClosedComplaintFragment) target).listener, 0);
                            ((ClosedComplaintFragment) target).recyclerView.setAdapter(complaintAdapter);
                            ((ClosedComplaintFragment) target).recyclerView.setHasFixedSize(true);
                        }
                    } catch (JSONException e) {
                        // A parse error uses the same error page title as the open complaint list,
                        // "openComplaint", and finishes the host activity.
                        Intent errorPage = new Intent(((ClosedComplaintFragment) target).getActivity(), ErrorPageActivity.class);
                        errorPage.putExtra("title", "openComplaint");
                        errorPage.putExtra("msg", "server");
                        ((ClosedComplaintFragment) target).startActivity(errorPage);
                        e.printStackTrace();
                        ((ClosedComplaintFragment) target).getActivity().finish();
                    }
                }
                break;

            // Case 4, for ComplaintBottomSheet. It fills a three-stage timeline (registered,
            // forwarded, closed) from the docket's history entries.
            case 4:
                String code = String.valueOf(response.raw().code());
                if (code.equals("403")) {
                    AvailabilityCheck.getAccessToken(((ComplaintBottomSheet) target).getActivity());
                    new Handler().postDelayed(new DialogActionRunnable(4, this), 5000);
                } else {
                    progressDialog.dismiss();
                    try {
                        ArrayList<String> arrayList = (ArrayList<String>) response.body();
                        JSONArray jsonArray = new JSONArray(arrayList);
                        // An empty history gives lastItemIndex -1, and get(-1) throws
                        // JSONException, which leads to the error page.
                        int lastItemIndex = jsonArray.length() - 1;
                        JSONObject lastJsonObject = (JSONObject) jsonArray.get(lastItemIndex);

                        String lastStateName = lastJsonObject.getString("stateName");
                        String lastDate = lastJsonObject.getString("createdAt");
                        String lastDateTime = lastDate.substring(0, 10);

                        // Each entry is matched by substring to one stage. A later entry for the
                        // same stage overwrites the texts written by an earlier one, and entries
                        // matching no stage change nothing.
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String stateName = jsonObject.getString("stateName");
                            String dateAndTime = jsonObject.getString("createdAt");
                            String updatedOn = jsonObject.getString("createdAt");
                            String forwardToName = jsonObject.getString("forwardToName");
                            String forwardToDesignation = jsonObject.getString("forwardToDesig");
                            String forwardToOffice = jsonObject.getString("forwardToOffice");
                            String remarks = jsonObject.getString("remarks");
                            // Only the first ten characters of createdAt are shown; the same
                            // ten-character rule applies as for lastModifiedAt.
                            String updatedDateTime = dateAndTime.substring(0, 10);

                            // The phrases are tested in this order and only the first match
                            // applies to an entry.
                            if (stateName.contains("Complaint Registered")) {
                                ((ComplaintBottomSheet) target).registeredDot.setBackgroundResource(R.drawable.shape_status_completed);
                                ((ComplaintBottomSheet) target).registeredImg.setImageTintList(null);
                                ((ComplaintBottomSheet) target).registeredText.setText(stateName);
                                ((ComplaintBottomSheet) target).registeredText.setTextColor(Color.parseColor("#243C60"));
                                ((ComplaintBottomSheet) target).registeredDate.setText(updatedDateTime);
                                ((ComplaintBottomSheet) target).registeredDate.setText("Complaint Registered on " + updatedDateTime);
                            } else if (stateName.contains("Complaint Forwarded to Subdivision")) {
                                ((ComplaintBottomSheet) target).statusLine0.setBackgroundColor(Color.parseColor("#08a100"));
                                ((ComplaintBottomSheet) target).progressDot.setBackgroundResource(R.drawable.shape_status_completed);
                                ((ComplaintBottomSheet) target).progressImg.setImageTintList(null);
                                ((ComplaintBottomSheet) target).progressText.setText(stateName);
                                ((ComplaintBottomSheet) target).progressText.setTextColor(Color.parseColor("#243C60"));
                                ((ComplaintBottomSheet) target).progressDate.setText("Updated Date " + updatedDateTime);
                                ((ComplaintBottomSheet) target).progressDetailsText.setText("Complaint forwarded to " + forwardToName + ", " + forwardToDesignation + " (" + forwardToOffice + ").");
                                ((ComplaintBottomSheet) target).progressRemarks.setText("Remarks : " + remarks);
                            } else if (stateName.contains("Work Completed. Complaint Closed")) {
                                ((ComplaintBottomSheet) target).statusLine1.setBackgroundColor(Color.parseColor("#08a100"));
                                ((ComplaintBottomSheet) target).closedDot.setBackgroundResource(R.drawable.shape_status_completed);
                                ((ComplaintBottomSheet) target).closedImg.setImageTintList(null);
                                ((ComplaintBottomSheet) target).closedText.setText(stateName);
                                ((ComplaintBottomSheet) target).closedText.setTextColor(Color.parseColor("#243C60"));
                                ((ComplaintBottomSheet) target).closedDate.setText("Date " + updatedDateTime);
                                ((ComplaintBottomSheet) target).closedRemarks.setText(remarks);
                            }
                        }
                    } catch (JSONException e) {
                        // The error page gets title "complaintSheet", the same title onFailure
                        // uses for index 4, and the hosting activity finishes.
                        e.printStackTrace();
                        Intent errspg = new Intent(((ComplaintBottomSheet) target).getActivity(), ErrorPageActivity.class);
                        errspg.putExtra("title", "complaintSheet");
                        errspg.putExtra("msg", "server");
                        ((ComplaintBottomSheet) target).startActivity(errspg);
                        ((ComplaintBottomSheet) target).getActivity().finish();
                    }
                }
                break;

            case 8:
                proceedToOtp(response);
                break;

            // Case 5, for ComplaintDetails, run after a complaint is submitted.
            case 5:
                if (String.valueOf(response.raw().code()).equals("403")) {
                    AvailabilityCheck.getAccessToken((ComplaintDetails) target);
                    Handler handler = new Handler();
                    handler.postDelayed(new DialogActionRunnable(5, this), 5000);
                } else {
                    progressDialog.dismiss();
                    // Only an exact 200 counts as success. Other codes, such as 201 or 500, get
                    // the generic snackbar.
                    if (String.valueOf(response.raw().code()).equals("200")) {
                        try {
                            Gson gson = new Gson();
                            Object responseObj = response.body();
                            // The body is written out with Gson and parsed back, which gives a
                            // JSONObject whatever type the converter produced. A body that does
                            // not serialise to a JSON object throws here and shows the fixed
                            // success dialog in the outer catch.
                            final JSONObject jsonObject = new JSONObject(gson.toJson(responseObj));
                            // A body with a message shows a dialog and a snackbar with the same
                            // text. Without a message key, setMessage throws, the inner catch
                            // shows the error snackbar, then getString below throws again and the
                            // outer catch also shows the fixed success dialog.
                            try {
                                final AlertDialog.Builder builder = new AlertDialog.Builder((ComplaintDetails) target, R.style.AlertDialog);
                                builder.setTitle("Successful!");
                                builder.setMessage(jsonObject.getString("message"));
                                builder.setPositiveButton(android.R.string.ok, new DetailsFinishListener(this, 0));
                                builder.setIcon(android.R.drawable.ic_dialog_alert);
                                builder.show();
                            } catch (Exception e) {
                                final Snackbar messageBar = Snackbar.make(((ComplaintDetails) target).findViewById(R.id.complainDetailsLayout),
                                        "Something went wrong.Please try again later.", Snackbar.LENGTH_SHORT);
                                messageBar.setBackgroundTint(Color.parseColor("#100963"));
                                messageBar.show();
                            }
                            final Snackbar messageBar1 = Snackbar.make(((ComplaintDetails) target).findViewById(R.id.complainDetailsLayout), jsonObject.getString("message"), Snackbar.LENGTH_SHORT);
                            messageBar1.setBackgroundTint(Color.parseColor("#100963"));
                            messageBar1.show();
                        } catch (JSONException e) {
                            try {
                                final AlertDialog.Builder builder = new AlertDialog.Builder((ComplaintDetails) target, R.style.AlertDialog);
                                builder.setTitle("Successful!");
                                builder.setMessage("Your complaint registered successfully. Open the complaint status section to track your complaint.");
                                // The fixed-text dialog passes code 1 to DetailsFinishListener,
                                // while the dialog above passes 0.
                                builder.setPositiveButton(android.R.string.ok, new DetailsFinishListener(this, 1));
                                builder.setIcon(android.R.drawable.ic_dialog_alert);
                                builder.show();
                            } catch (Exception e1) {
                                final Snackbar messageBar = Snackbar.make(((ComplaintDetails) target).findViewById(R.id.complainDetailsLayout), "Something went wrong.Please try again later.", Snackbar.LENGTH_SHORT);
                                AppUtils.applyColorAndShow("#100963", messageBar);
                            }
                        }
                    } else {
                        final Snackbar messageBar = Snackbar.make(((ComplaintDetails) target).findViewById(R.id.complainDetailsLayout), "Something went wrong.Please try again later.", Snackbar.LENGTH_SHORT);
                        AppUtils.applyColorAndShow("#100963", messageBar);
                    }
                }
                break;

            case 6:
                loadOpenComplaints(response);
                break;

            case 9:
                openApplicationDetails(response);
                break;

            case 10:
                // Case 10, for NSCOtpActivity, with no 403 branch. The exact "sms successfully
                // sent" message shows a fixed confirmation, and any other message is shown as the
                // server sent it.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject((Map<String, Object>) response.body());
                    String msg = jsonObject.getString("message");
                    final Snackbar messageBar;
                    if (msg.equals("sms successfully sent"))
                        messageBar = Snackbar.make(((NSCOtpActivity) target).findViewById(R.id.nscOtpLayoutCL), "OTP is sent to your mobile No", Snackbar.LENGTH_SHORT);
                    else
                        messageBar = Snackbar.make(((NSCOtpActivity) target).findViewById(R.id.nscOtpLayoutCL), msg, Snackbar.LENGTH_SHORT);
                    messageBar.setBackgroundTint(Color.parseColor("#100963"));
                    messageBar.show();
                } catch (Exception e) {
                    final Snackbar messageBar = Snackbar.make(((NSCOtpActivity) target).findViewById(R.id.nscOtpLayoutCL),
                            "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT);
                    AppUtils.applyColorAndShow("#100963", messageBar);
                }
                break;

            case 11:
                checkAppVersion(response);
                break;

            case 12:
                logoutToMain(response);
                break;

            case 13:
                showHoldingUpdateResult(response);
                break;

            case 14:
                lookupAssessment(response);
                break;

            case 15:
                handleOtpGeneration(response);
                break;

            // Every index not listed above, including negative ones, reaches
            // handleUpdateMobileOtp.
            default:
                handleUpdateMobileOtp(response);
                break;
        }
    }

    @Override
    public final void onFailure(final Call call, final Throwable t) {
        switch (index) {
            case 0:
                progressDialog.dismiss();
                final Snackbar messageBar = Snackbar.make(((ChangeLSActivity) target).findViewById(R.id.changeLcCl),
                        "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT);
                AppUtils.applyColorAndShow("#100963", messageBar);
                break;

            // For notifications the failure replaces the screen, as in the parse-error path,
            // rather than showing a snackbar.
            case 7:
                progressDialog.dismiss();
                final Intent errspg = new Intent((Context) target, ErrorPageActivity.class);
                errspg.putExtra("title", "NotificationActivity");
                errspg.putExtra("msg", "server");
                ((NotificationActivity) target).startActivity(errspg);
                ((NotificationActivity) target).finish();
                break;

            case 1:
                progressDialog.dismiss();
                final Snackbar messageBar1 = Snackbar.make(((ChangeProcessDashboard) target).findViewById(R.id.cpDashCL),
                        "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT);
                AppUtils.applyColorAndShow("#100963", messageBar1);
                break;

            case 2:
                progressDialog.dismiss();
                final Snackbar messageBar2 = Snackbar.make(((CpApplicationStatusActivity) target).findViewById(R.id.cpApplicationCL),
                        "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT);
                AppUtils.applyColorAndShow("#100963", messageBar2);
                break;

            case 3:
                progressDialog.dismiss();
                // The closed complaint list on failure sends the same title, "openComplaint", as
                // the open list and finishes the host activity.
                Intent errPg = new Intent(((ClosedComplaintFragment) target).getActivity(), ErrorPageActivity.class);
                errPg.putExtra("title", "openComplaint");
                errPg.putExtra("msg", "server");
                ((ClosedComplaintFragment) target).startActivity(errPg);
                ((ClosedComplaintFragment) target).getActivity().finish();
                break;

            case 4:
                progressDialog.dismiss();
                Intent errspg1 = new Intent(((ComplaintBottomSheet) target).getActivity(), ErrorPageActivity.class);
                errspg1.putExtra("title", "complaintSheet");
                errspg1.putExtra("msg", "server");
                ((ComplaintBottomSheet) target).startActivity(errspg1);
                ((ComplaintBottomSheet) target).getActivity().finish();
                break;

            case 5:
                progressDialog.dismiss();
                final Snackbar messageBar3 = Snackbar.make(((ComplaintDetails) target).findViewById(R.id.complainDetailsLayout),
                        "Something went wrong.Please try again later.", Snackbar.LENGTH_SHORT);
                AppUtils.applyColorAndShow("#100963", messageBar3);
                break;

            case 6:
                progressDialog.dismiss();
                Intent errorspg = new Intent(((OpenComplaintFragment) target).getActivity(), ErrorPageActivity.class);
                errorspg.putExtra("title", "openComplaint");
                errorspg.putExtra("msg", "server");
                ((OpenComplaintFragment) target).startActivity(errorspg);
                ((OpenComplaintFragment) target).getActivity().finish();
                break;

            case 8:
                progressDialog.dismiss();
                final Snackbar messageBar9 = Snackbar.make(((AddressActivity) target).findViewById(R.id.addressLayout),
                        "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT);
                AppUtils.applyColorAndShow("#100963", messageBar9);
                break;

            case 9:
                progressDialog.dismiss();
                final Snackbar messageBar4 = Snackbar.make(((ApplicationListAdapter) target).listLayout,
                        "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT);
                AppUtils.applyColorAndShow("#100963", messageBar4);
                break;

            case 10:
                progressDialog.dismiss();
                final Snackbar messageBar5 = Snackbar.make(((NSCOtpActivity) target).findViewById(R.id.nscOtpLayoutCL),
                        "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT);
                AppUtils.applyColorAndShow("#100963", messageBar5);
                break;

            case 11:
                // Index 11 does nothing beyond closing the dialog, so a failed version check goes
                // unnoticed by the user.
                progressDialog.dismiss();
                break;

            case 12:
                progressDialog.dismiss();
                // A failed logout sends the error page title "Dashboard" and finishes the
                // Dashboard. The stored mobile number stays in place, since it is only removed on
                // a response.
                final Intent errorpage = new Intent((Context) target, ErrorPageActivity.class);
                errorpage.putExtra("title", "Dashboard");
                errorpage.putExtra("msg", "server");
                ((Dashboard) target).startActivity(errorpage);
                ((Dashboard) target).finish();
                break;

            case 13:
                progressDialog.dismiss();
                final Snackbar messageBar6 = Snackbar.make(((HoldingDetails) target).findViewById(R.id.holdingDetailsCL),
                        "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT);
                AppUtils.applyColorAndShow("#100963", messageBar6);
                break;

            case 14:
                progressDialog.dismiss();
                // Uses the same "BillViewActivity" title as the parse-error path in
                // lookupAssessment.
                final Intent errspg2 = new Intent((Context) target, ErrorPageActivity.class);
                errspg2.putExtra("title", "BillViewActivity");
                errspg2.putExtra("msg", "server");
                ((HoldingNoUpdateActivity) target).startActivity(errspg2);
                ((HoldingNoUpdateActivity) target).finish();
                break;

            case 15:
                progressDialog.dismiss();
                final Snackbar messageBar7 = Snackbar.make(((LoginFragment) target).loginTabLayout, "OTP Generation Unsuccessful! Please retry", Snackbar.LENGTH_SHORT);
                AppUtils.applyColorAndShow("#100963", messageBar7);
                break;

            default:
                // Like onResponse, every index outside 0 to 15 is treated as the
                // UpdateRegisteredConsumer screen.
                progressDialog.dismiss();
                final Snackbar messageBar8 = Snackbar.make(((UpdateRegisteredConsumer) target).findViewById(R.id.updateMobRegistered),
                        "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT);
                AppUtils.applyColorAndShow("#100963", messageBar8);
                break;
        }
    }

    /**
     * The arguments come in the order target, dialog, index, which differs from the field order.
     * The caller must pair index with the target type its switch branch casts to, and the dialog
     * should already be showing, since every path only dismisses it.
     */
    public ApiCallback(Object target, ProgressDialog progressDialog, int index) {
        this.index = index;
        this.target = target;
        this.progressDialog = progressDialog;
    }
}
