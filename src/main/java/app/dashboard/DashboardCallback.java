/*
 * Receives the Dashboard's Retrofit replies, one instance per request, with requestType choosing
 * the branch in both onFailure and onResponse: 0 feeds the exim dialog, 1 and 2 rebuild the two
 * chart lists, 3 loads consumer details and restyles the screen, 4 opens ClearDueSheet, and any
 * other value completes the feedback dialog. Results go straight into public Dashboard fields and
 * views. In branches 0 to 4 a 403 reply requests a new access token and schedules a follow-up
 * runnable five seconds later, handing it this callback so it reaches the same Dashboard. Parse
 * failures end in a toast, snackbar, stack trace or error page.
 */
package app.dashboard;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.billing.ClearDueSheet;
import app.callback.DialogActionRunnable;
import app.recharge.AmountEntry;
import app.util.AppUtils;
import app.common.HostRef;
import com.google.android.material.snackbar.Snackbar;

import java.util.Map;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.profileService.Dashboard;
import org.torviren.apdclportal.utility.AvailabilityCheck;
import org.torviren.apdclportal.utility.ErrorPageActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class DashboardCallback implements Callback {
    /**
     * Activity whose views, lists and fields every branch updates; it is also the Context for
     * toasts, intents and snackbars.
     */
    public final Dashboard dashboard;
    /**
     * Branch selector shared by onFailure and onResponse, so one value must mean the same request
     * in both; every value outside 0 to 4 falls to the default branch.
     */
    public final int requestType;

    public DashboardCallback(Dashboard dashboard, int i) {
        this.requestType = i;
        this.dashboard = dashboard;
    }

    /**
     * Called when no HTTP reply arrives at all. Chart requests 1 and 2 return silently, leaving
     * their lists as they were, while 3 and 4 replace the dashboard with ErrorPageActivity;
     * finish() removes the dashboard from the back stack.
     */
    @Override
    public final void onFailure(Call call, Throwable th) {
        int i = this.requestType;
        Dashboard dashboard = this.dashboard;
        switch (i) {
            case 0:
                dashboard.progressDialog.dismiss();
                Toast.makeText(dashboard, "Unable to fetch data. Please try again later ", Toast.LENGTH_SHORT).show();
                return;
            case 1:
            case 2:
                return;
            case 3:
                // The title and msg extras are what ErrorPageActivity receives; request 3 takes
                // the same path as 4 except that it does not dismiss progressDialog.
                Intent intent = new Intent(dashboard, ErrorPageActivity.class);
                intent.putExtra("title", "Dashboard");
                intent.putExtra("msg", "server");
                dashboard.startActivity(intent);
                dashboard.finish();
                return;
            case 4:
                dashboard.progressDialog.dismiss();
                Intent intent2 = new Intent(dashboard, ErrorPageActivity.class);
                intent2.putExtra("title", "Dashboard");
                intent2.putExtra("msg", "server");
                dashboard.startActivity(intent2);
                dashboard.finish();
                return;
            default:
                // Any other request, feedback included, reports through a snackbar anchored on
                // mainDashLayout, so that id must exist in the Dashboard layout.
                dashboard.progressDialog.dismiss();
                AppUtils.showSnackbar("#100963",
                        Snackbar.make(dashboard.findViewById(R.id.mainDashLayout), "Something went wrong. Please try again later", Snackbar.LENGTH_SHORT));
                return;
        }
    }

    /**
     * Runs for every HTTP reply, error codes included, so each branch checks the code itself;
     * comparing its string form with "403" matches exactly code 403.
     */
    @Override
    public final void onResponse(Call call, Response response) {
        DashboardCallback dashboardCallback = this;
        int i = dashboardCallback.requestType;
        final Dashboard dashboard = dashboardCallback.dashboard;
        switch (i) {
            case 0:
                // The dialog is dismissed before the 403 check, so no spinner remains while the
                // delayed DialogActionRunnable 24 waits.
                dashboard.progressDialog.dismiss();
                // 403: refresh the access token, then continue after a delay
                if (String.valueOf(response.code()).equals("403")) {
                    AvailabilityCheck.getAccessToken(dashboard);
                    // The no-argument Handler binds to the calling thread's looper, so the delayed
                    // action runs on the thread that received this reply.
                    new Handler().postDelayed(new DialogActionRunnable(24, dashboardCallback), 5000);
                    return;
                }
                try {
                    String str;
                    // The Map body becomes a JSONObject; a body that is not a Map, or any missing
                    // key below, lands in the catch with the generic toast.
                    JSONObject json2 = new JSONObject((Map) response.body());
                    // status is matched case-insensitively here, so "Success" counts as well.
                    if (json2.getString("status").equalsIgnoreCase("success")) {
                        // getString returns the text "null" for a JSON null, so a null exportUnit
                        // or unitsSaved counts as no data; both must be non-null for the dialog,
                        // and currDate must be present or the catch runs.
                        if (!json2.getJSONObject("message").getString("exportUnit").equals("null") && !json2.getJSONObject("message").getString("unitsSaved").equals("null")) {
                            Dashboard.showEximDialog(dashboard, json2.getJSONObject("message").getString("exportUnit"), json2.getJSONObject("message").getString("unitsSaved"), json2.getJSONObject("message").getString("currDate"));
                            return;
                        }
                        // A success reply with either figure null shows "No data found"; a
                        // non-success reply shows the server's own message text instead.
                        str = "No data found";
                    } else {
                        str = json2.getString("message");
                    }
                    Toast.makeText(dashboard, str, Toast.LENGTH_SHORT).show();
                    return;
                } catch (Exception unused) {
                    Toast.makeText(dashboard, "Unable to fetch data. Please try again later ", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 1:
                if (String.valueOf(response.code()).equals("403")) {
                    AvailabilityCheck.getAccessToken(dashboard);
                    new Handler().postDelayed(new DialogActionRunnable(25, dashboardCallback), 5000);
                    return;
                }
                // Both lists are cleared first so a new fetch replaces the previous points rather
                // than appending to them.
                dashboard.smartUnitsList.clear();
                dashboard.chartLabelList.clear();
                // beginDelayedTransition must come before the visibility change so AutoTransition
                // animates the card opening; the panel opens and the toggle flips to the up arrow
                // before parsing, so it stays open even when parsing fails.
                TransitionManager.beginDelayedTransition(dashboard.graphCard, new AutoTransition());
                dashboard.graphLottie.animate().scaleX(0.88f).scaleY(0.88f);
                dashboard.graphHeaderText.animate().scaleX(0.93f).scaleY(0.93f);
                dashboard.graphBodyCard.setVisibility(View.VISIBLE);
                dashboard.unitConsumptionToggle.setImageResource(R.drawable.ic_baseline_arrow_up_24);
                try {
                    JSONObject json3 = new JSONObject((Map) response.body());
                    JSONArray jSONArray = json3.getJSONArray("message");
                    // The avg value is read and dropped, but a reply lacking avg.consumption
                    // throws here and skips the whole loop and the chart.
                    json3.getJSONObject("avg").getString("consumption");
                    for (int i4 = 0; i4 < jSONArray.length(); i4++) {
                        String string = jSONArray.getJSONObject(i4).getString("units");
                        String string2 = jSONArray.getJSONObject(i4).getString("months");
                        // parseFloat throws NumberFormatException, which the catch below
                        // handles with the JSON errors.
                        float units = Float.parseFloat(string);
                        // The months text is split on "-" and needs three parts, the second at
                        // least three characters and the third at least four: "05-March-2024"
                        // gives "05 Mar '24". Fewer or shorter parts throw a RuntimeException.
                        String label = string2.split("-")[0] + " " + string2.split("-")[1].substring(0, 3) + " '" + string2.split("-")[2].substring(2, 4);
                        dashboard.smartUnitsList.add(new AmountEntry(label, units));
                    }
                    Dashboard.showSmartUnitsChart(dashboard);
                    return;
                } catch (JSONException | RuntimeException e) {
                    // A bad entry stops the loop: entries added before it stay in smartUnitsList,
                    // and showSmartUnitsChart is never called.
                    e.printStackTrace();
                    return;
                }
            case 2:
                if (String.valueOf(response.code()).equals("403")) {
                    AvailabilityCheck.getAccessToken(dashboard);
                    new Handler().postDelayed(new DialogActionRunnable(26, dashboardCallback), 5000);
                    return;
                }
                // Same flow as request 1, but it fills unitsHistoryList with UsageEntry points and
                // uses a shorter label.
                dashboard.unitsHistoryList.clear();
                TransitionManager.beginDelayedTransition(dashboard.graphCard, new AutoTransition());
                dashboard.graphLottie.animate().scaleX(0.88f).scaleY(0.88f);
                dashboard.graphHeaderText.animate().scaleX(0.93f).scaleY(0.93f);
                dashboard.graphBodyCard.setVisibility(View.VISIBLE);
                dashboard.unitConsumptionToggle.setImageResource(R.drawable.ic_baseline_arrow_up_24);
                try {
                    JSONArray jSONArray2 = new JSONObject((Map) response.body()).getJSONArray("message");
                    for (int i5 = 0; i5 < jSONArray2.length(); i5++) {
                        String string3 = jSONArray2.getJSONObject(i5).getString("units");
                        String string4 = jSONArray2.getJSONObject(i5).getString("months");
                        float units = Float.parseFloat(string3);
                        // The label is the first three and last two characters: "January 2024"
                        // gives "Jan '24". Text shorter than three characters throws and ends the
                        // loop, as in request 1.
                        String label = string4.substring(0, 3) + " '" + string4.substring(string4.length() - 2);
                        dashboard.unitsHistoryList.add(new UsageEntry(label, units));
                    }
                    Dashboard.showUnitsChart(dashboard);
                    return;
                } catch (JSONException | RuntimeException e) {
                    e.printStackTrace();
                    return;
                }
            case 3:
                Log.d("code---", String.valueOf(response.code()));
                Log.d("code---", String.valueOf(response.body()));
                if (String.valueOf(response.code()).equals("403")) {
                    AvailabilityCheck.getAccessToken(dashboard);
                    // Unlike the other branches, the 403 retry uses DashboardRunnable 0, which
                    // refetches consumer details only when the logId preference is "1".
                    new Handler().postDelayed(new DashboardRunnable(dashboardCallback, 0), 5000);
                    return;
                }
                try {
                    JSONObject json4 = new JSONObject((Map) response.body());
                    // Message "01" posts the error-page runnable, but this branch does not return
                    // here; the parsing below still runs.
                    if (json4.getString("message").equals("01")) {
                        dashboard.runOnUiThread(new DashboardRunnable(dashboardCallback, 1));
                    }
                    // Each getString throws if its key is missing, which sends the whole branch to
                    // the catch and the error page; JSON nulls arrive as the text "null".
                    dashboard.savedDueDate = json4.getString("cons_name");
                    dashboard.savedRemarks = json4.getString("cons_name");
                    dashboard.savedBillId = json4.getString("connType");
                    dashboard.savedAmount = json4.getString("meter_NO_1");
                    dashboard.savedStatus = json4.getString("connected_LOAD");
                    dashboard.savedReceiptNo = json4.getString("outStanding");
                    dashboard.savedBillMonth = json4.getString("category_NAME");
                    dashboard.savedMeterSerial = json4.getString("category_CODE");
                    dashboard.savedEmail = json4.getString("balance");
                    dashboard.savedTariff = json4.getString("subDivisionName");
                    dashboard.savedLastPayment = json4.getString("connStatus");
                    dashboard.lastNotificationCount = json4.getString("n_COUNT");
                    dashboard.savedAddress = json4.getString("aadhar_NO");
                    dashboard.savedSubDivision = json4.getString("voter_ID");
                    dashboard.savedCategory = json4.getString("net_METERING_FLAG");
                    dashboard.savedConnectionType = json4.getString("net_flag");
                    dashboard.savedLoad = json4.getString("solarRebate");
                    if (json4.getString("feedbackDialogFlag").equals("true")) {
                        Dashboard.setupFeedbackDialog(dashboard);
                    }
                    // First character of savedDueDate, handed to HostRef later; an empty value
                    // throws here and ends on the error page.
                    String str3 = dashboard.savedDueDate.substring(0, 1);
                    dashboard.savedMail = json4.getString("email");
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background.
                    SharedPreferences.Editor edit = dashboard.preferences.edit();
                    edit.putString("email", dashboard.savedMail);
                    edit.putString("netMeterFlag", dashboard.savedCategory);
                    edit.apply();
                    // alertCard is shown only when the stored notificationCount differs from the
                    // n_COUNT just received; nothing here hides it again.
                    if (!dashboard.notificationCount.equals(dashboard.lastNotificationCount)) {
                        dashboard.alertCard.setVisibility(View.VISIBLE);
                    }
                    // savedCategory holds net_METERING_FLAG: "1" switches the screen to the
                    // alternate palette, and any other value keeps the purple rectangle and resets
                    // the drawer menu.
                    if (dashboard.savedCategory.equals("1")) {
                        dashboard.bulbLottie.setVisibility(View.INVISIBLE);
                        dashboard.greenLottie.setVisibility(View.VISIBLE);
                        Window window = dashboard.getWindow();
                        // Integer.MIN_VALUE is the window flag for drawing system bar backgrounds,
                        // and setStatusBarColor has no effect without it.
                        window.addFlags(Integer.MIN_VALUE);
                        Dashboard dashboard2 = dashboard;
                        window.setStatusBarColor(Color.parseColor("#006241"));
                        dashboard2.toolbar.setBackgroundColor(Color.parseColor("#006241"));
                        dashboard2.billDueNotifyCard.setCardBackgroundColor(Color.parseColor("#137547"));
                        dashboard2.billDueNotifyCard.setStrokeColor(Color.parseColor("#137547"));
                        dashboard2.bulbLottie.setAnimation(R.raw.anima);
                        dashboard2.bulbLottie.playAnimation();
                        ((GradientDrawable) dashboard2.rectangleView.getBackground()).setColor(ContextCompat.getColor(dashboard2, R.color.highlightGreen));
                        dashboard2.detailsCard.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FFFAF0")));
                        dashboard2.detailsCard.setStrokeColor(Color.parseColor("#ffebc2"));
                        dashboard2.detailsCard.setStrokeWidth(6);
                        dashboard2.justAContentCard.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FFFAF0")));
                        dashboard2.justAContentCard.setStrokeColor(Color.parseColor("#ffebc2"));
                        dashboard2.justAContentCard.setStrokeWidth(6);
                        dashboard2.contactUsCard.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FFFAF0")));
                        dashboard2.contactUsCard.setStrokeColor(Color.parseColor("#ffebc2"));
                        dashboard2.contactUsCard.setStrokeWidth(6);
                        dashboard2.graphHeaderCard.setCardBackgroundColor(Color.parseColor("#137547"));
                        dashboard2.graphHeaderText.setTextColor(Color.parseColor("#FFFAF0"));
                        dashboard2.lineView.setBackgroundColor(Color.parseColor("#ffebc2"));
                        dashboard2.navHeaderView.findViewById(R.id.headerLayout).setBackgroundColor(Color.parseColor("#006241"));
                    } else {
                        ((GradientDrawable) dashboard.rectangleView.getBackground()).setColor(ContextCompat.getColor(dashboard, R.color.purple_700));
                        // DashboardRunnable 2 clears the navigation menu and inflates mymenu
                        // again, discarding earlier item changes.
                        dashboard.runOnUiThread(new DashboardRunnable(dashboardCallback, 2));
                    }
                    // savedConnectionType comes from net_flag: "1" shows the solar card with the
                    // rebate text and hides eximButton, "2" shows the card with eximButton and no
                    // rebate, and anything else hides the card.
                    if (dashboard.savedConnectionType.equals("1")) {
                        dashboard.solarCard.setVisibility(View.VISIBLE);
                        dashboard.eximButton.setVisibility(View.GONE);
                        dashboard.solarRebateText.setVisibility(View.VISIBLE);
                        dashboard.solarRebateLabelText.setVisibility(View.VISIBLE);
                        // A null solarRebate arrives as the text "null" and is shown as "₹ --".
                        if (dashboard.savedLoad.equals("null")) {
                            dashboard.solarRebateText.setText("₹ --");
                        } else {
                            dashboard.solarRebateText.setText("₹ " + dashboard.savedLoad);
                        }
                    } else if (dashboard.savedConnectionType.equals("2")) {
                        dashboard.solarCard.setVisibility(View.VISIBLE);
                        dashboard.eximButton.setVisibility(View.VISIBLE);
                        dashboard.solarRebateText.setVisibility(View.GONE);
                        dashboard.solarRebateLabelText.setVisibility(View.GONE);
                    } else {
                        dashboard.solarCard.setVisibility(View.GONE);
                    }
                    // findItem returns null for any id absent from the current menu.
                    Menu menu = dashboard.navigationView.getMenu();
                    MenuItem findItem = menu.findItem(R.id.navPrepaid);
                    MenuItem findItem2 = menu.findItem(R.id.navGetVoucher);
                    MenuItem findItem3 = menu.findItem(R.id.navBillPay);
                    MenuItem findItem4 = menu.findItem(R.id.navGetReceipt);
                    MenuItem findItem5 = menu.findItem(R.id.navBillView);
                    MenuItem findItem6 = menu.findItem(R.id.rechargeHistory);
                    // HostRef receives rechargeHistory third, ahead of navBillPay, plus the first
                    // character taken from savedDueDate; the argument order must match its
                    // constructor.
                    dashboard.runOnUiThread(new HostRef(dashboardCallback, findItem, findItem2, findItem6, findItem3, findItem4, findItem5, str3));
                } catch (Exception e) {
                    // Any failure in this branch, from a missing key to a bad cast, posts
                    // DashboardRunnable 3, whose default case opens ErrorPageActivity and finishes
                    // the dashboard.
                    e.printStackTrace();
                    dashboard.runOnUiThread(new DashboardRunnable(dashboardCallback, 3));
                }
                return;
            case 4:
                try {
                    dashboard.progressDialog.dismiss();
                    if (String.valueOf(response.code()).equals("403")) {
                        AvailabilityCheck.getAccessToken(dashboard);
                        new Handler().postDelayed(new DialogActionRunnable(28, dashboardCallback), 5000);
                    } else if (response.code() == 200) {
                        JSONObject json5 = new JSONObject((Map) response.body());
                        String str4 = "";
                        String str5 = "";
                        // status is compared case-sensitively here, unlike request 0.
                        if (json5.getString("status").equals("success")) {
                            // data is copied through its string form before rem_AMT is read; a
                            // missing data object or rem_AMT key throws, and the snackbar appears
                            // instead of the sheet.
                            str5 = new JSONObject(json5.getJSONObject("data").toString()).getString("rem_AMT");
                        } else {
                            str4 = json5.getString("message");
                        }
                        // The sheet opens for both outcomes. On success message is empty and
                        // rem_AMT is filled; otherwise rem_AMT is empty and message holds the
                        // server text.
                        Bundle bundle = new Bundle();
                        bundle.putString("status", json5.getString("status"));
                        bundle.putString("message", str4);
                        bundle.putString("rem_AMT", str5);
                        bundle.putString("consNo", dashboard.consNo);
                        bundle.putString("mobNo", dashboard.mobileNo);
                        ClearDueSheet clearDueSheet = new ClearDueSheet();
                        clearDueSheet.setArguments(bundle);
                        // getTag() is still null here because the fragment has not been added yet,
                        // so the sheet is shown without a tag.
                        clearDueSheet.show(dashboard.getSupportFragmentManager(), clearDueSheet.getTag());
                    } else {
                        Snackbar bar = Snackbar.make(dashboard.findViewById(R.id.mainDashLayout), "Something went wrong. Please try again later", Snackbar.LENGTH_SHORT);
                        bar.setBackgroundTint(Color.parseColor("#100963"));
                        bar.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showSnackbar("#100963",
                            Snackbar.make(dashboard.findViewById(R.id.mainDashLayout), "Something went wrong. Please try again later", Snackbar.LENGTH_SHORT));
                }
                return;
            // Feedback submission has no 403 handling, so any code other than 200, 403 included,
            // shows the snackbar.
            default:
                try {
                    dashboard.progressDialog.dismiss();
                    if (response.code() == 200) {
                        // The parsed object is discarded; building it only makes a body that is
                        // not a Map fail into the catch before the dialog changes.
                        new JSONObject((Map) response.body());
                        // On 200 the feedback dialog switches to its thank-you state. The Yes and
                        // No buttons, the other-issue layout and the close image are hidden,
                        // leaving only Okay.
                        dashboard.feedbackHeadlineText.setText("Thank you for your valuable feedback!!!");
                        dashboard.feedbackYesButton.setVisibility(View.GONE);
                        dashboard.feedbackNoButton.setVisibility(View.GONE);
                        dashboard.feedbackOkayButton.setVisibility(View.VISIBLE);
                        dashboard.otherIssueLayout.setVisibility(View.GONE);
                        dashboard.cancelDialogImage.setVisibility(View.GONE);
                    } else {
                        Snackbar bar = Snackbar.make(dashboard.findViewById(R.id.mainDashLayout), "Something went wrong. Please try again later", Snackbar.LENGTH_SHORT);
                        bar.setBackgroundTint(Color.parseColor("#100963"));
                        bar.show();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    AppUtils.showSnackbar("#100963",
                            Snackbar.make(dashboard.findViewById(R.id.mainDashLayout), "Something went wrong. Please try again later", Snackbar.LENGTH_SHORT));
                }
                return;
        }
    }
}
