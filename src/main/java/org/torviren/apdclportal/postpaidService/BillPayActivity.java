/*
 * Shows a consumer's bill and starts payment for it. onCreate reads the consumer number and
 * display details from the intent, binds the bill and rcDc card views, and fills the error lists.
 * It then attaches BillPayClickListener to the tooltip icon and the payment button, and calls
 * loadBillDetails last. loadBillDetails and loadHoldingDetails follow one pattern: show a progress
 * dialog, build a ServiceApi against baseUrl, and enqueue a call whose BillPayCallback receives
 * this activity and that dialog. showLinkHoldingDialog is a static helper that routes both of its
 * buttons to BillPayDialogClickListener.
 */
package org.torviren.apdclportal.postpaidService;

import app.util.AppUtils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import billing.BillPayCallback;
import billing.BillPayClickListener;
import billing.BillPayDialogClickListener;

import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;

import app.ui.actions.ActivityHelper;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import android.content.SharedPreferences;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.ErrorPageActivity;
import org.torviren.apdclportal.utility.ServiceApi;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import retrofit2.Retrofit;

import ui.WindowUtils;

public class BillPayActivity extends AppCompatActivity {

    /**
     * mobileNo, consNo and the display strings are read from intent extras in onCreate and are
     * null when an extra is absent.
     */
    public String mobileNo, consNo, consName, sdName, category, connType;
    /**
     * Both final lists are filled once in onCreate. The message list holds nine entries, with
     * empty strings at positions 0 and 5. The code list holds seventeen three-digit strings.
     */
    public final ArrayList<String> errorMessages = new ArrayList<>(), errorCodes = new ArrayList<>();
    public ArrayList<String> ulbList = new ArrayList<>();
    public LinearLayout billDetailsLayout;
    public TextView consNameView, sdNameView, billNoView, billAmountView, dueDateView, rcDcBillNoView,
            rcDcBillDateView, rcDcBillAmountView, netPayAmountView;
    public Button makePaymentButton;
    public MaterialCardView rcDcCard, netPayCard;
    public final String baseUrl = "https://www.service.example/portal/";
    /**
     * Taken from the application's prefs field. It supplies netMeterFlag and the accessToken sent
     * with each request.
     */
    public SharedPreferences preferences;
    public ImageView netPayTooltipIcon;
    public View dividerView;

    // Hides the soft keyboard when a touch lands outside the focused text field.
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // The check runs only for an up or move event while an EditText that fails the
        // android.webkit. check holds focus; otherwise the touch goes straight to normal dispatch.
        View view = getCurrentFocus();
        if (view != null && (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_MOVE) && view instanceof EditText
                && !WindowUtils.isFromPackage(view, "android.webkit.")) {
            int scrcoords[] = new int[2];
            view.getLocationOnScreen(scrcoords);
            // Maps the raw screen point into parent coordinates so it can be tested against the
            // getLeft to getRight and getTop to getBottom ranges. Example: a field at screen y 400
            // with top 60 and bottom 160, touched at raw y 420, gives 420 + 60 - 400 = 80. That is
            // inside, so the keyboard stays.
            float x = event.getRawX() + view.getLeft() - scrcoords[0];
            float y = event.getRawY() + view.getTop() - scrcoords[1];
            if (x < view.getLeft() || x > view.getRight() || y < view.getTop() || y > view.getBottom()) {
                if (getWindow() != null) {
                    getWindow().getDecorView();
                    final InputMethodManager imm = (InputMethodManager) getSystemService
                            (Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        findViewById(android.R.id.content).clearFocus();
                    }
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Asks the consumer to link the holding number with the consumer number.
     *
     * @param activity the activity showing the dialog
     */
    public static void showLinkHoldingDialog(BillPayActivity activity) {
        // Each button gets its own BillPayDialogClickListener: mode 0 for Update and mode 1 for
        // Skip now. The builder keeps AlertDialog's default cancelable setting, so pressing back
        // closes the dialog without calling either listener.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialog);
        builder.setTitle("ATTENTION!");
        builder.setMessage("Dear Consumer, \nYou are requested to link your Holding Number " +
                "with Northgrid Consumer Number. Ignore if already updated.");
        builder.setPositiveButton("Update", new BillPayDialogClickListener(activity, 0));

        BillPayDialogClickListener skipListener = new BillPayDialogClickListener(activity, 1);
        builder.setNegativeButton("Skip now", skipListener);

        builder.show();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_pay);

        Toolbar toolbar = findViewById(R.id.toolbarBill);

        ActivityHelper.init();

        // The toolbar becomes the action bar before getSupportActionBar is used, so those calls
        // act on it. Enabling the up arrow is what produces the home item handled in
        // onOptionsItemSelected.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The cast requires the application class to be SharedEncryptedPreferences; any other
        // application class throws ClassCastException here.
        SharedEncryptedPreferences global = (SharedEncryptedPreferences) getApplication();
        preferences = global.prefs;

        mobileNo = getIntent().getStringExtra("mobileNo");
        consNo = getIntent().getStringExtra("consNo");

        int status = Integer.MIN_VALUE;
        // A missing netMeterFlag reads as "0", so the status bar theme is applied only when the
        // stored flag is exactly "1".
        if (preferences.getString("netMeterFlag", "0").equals("1")) {
            WindowUtils.applyStatusBarTheme(getWindow(), status, "#006241", "#006241", toolbar);
        }

        billDetailsLayout = findViewById(R.id.billDetailsViewBP);
        consNameView = findViewById(R.id.consNameBP);
        sdNameView = findViewById(R.id.sdTvBP);
        billAmountView = findViewById(R.id.billAmtBP);
        dueDateView = findViewById(R.id.dueDateBP);
        billNoView = findViewById(R.id.billNoBP);
        netPayTooltipIcon = findViewById(R.id.netPayTooltip);
        rcDcCard = findViewById(R.id.rcdcCard);
        rcDcBillNoView = findViewById(R.id.rcDcBillNo);
        rcDcBillDateView = findViewById(R.id.rcDcBillDate);
        rcDcBillAmountView = findViewById(R.id.rcDcBillAmount);
        netPayAmountView = findViewById(R.id.netPayAmount);
        dividerView = findViewById(R.id.dividerRCDC);
        netPayCard = findViewById(R.id.netPayCard);
        makePaymentButton = findViewById(R.id.makePaymentBtnBP);
        consName = getIntent().getStringExtra("consName");
        sdName = getIntent().getStringExtra("sdName");
        category = getIntent().getStringExtra("cat");
        connType = getIntent().getStringExtra("connType");
        // getStringArrayListExtra returns null when the extra is absent, which replaces the empty
        // list created at field initialisation.
        ulbList = getIntent().getStringArrayListExtra("ulbList");

        errorMessages.add("");
        errorMessages.add("No consumer found for this consumer number!");
        errorMessages.add("No outstanding bill found for this consumer number!");
        errorMessages.add("This consumer number is blocked");
        errorMessages.add("No bill found for payment");
        errorMessages.add("");
        errorMessages.add("Server busy! Kindly try again after some time.");
        errorMessages.add("Transaction already in progress");
        errorMessages.add("Error in initiating payment request with Billdesk");

        errorCodes.add("001");
        errorCodes.add("002");
        errorCodes.add("003");
        errorCodes.add("004");
        errorCodes.add("005");
        errorCodes.add("006");
        errorCodes.add("009");
        errorCodes.add("010");
        errorCodes.add("011");
        errorCodes.add("013");
        errorCodes.add("014");
        errorCodes.add("015");
        errorCodes.add("016");
        errorCodes.add("017");
        errorCodes.add("023");
        errorCodes.add("025");
        errorCodes.add("030");

        // Both views use BillPayClickListener with this activity, told apart by mode 0 for the
        // tooltip and mode 1 for the payment button.
        netPayTooltipIcon.setOnClickListener(new BillPayClickListener(this, 0));
        makePaymentButton.setOnClickListener(new BillPayClickListener(this, 1));

        // Runs last, once all views, lists and listeners are assigned, so the request starts only
        // after the screen is fully set up.
        loadBillDetails();

    }

    /**
     * Fetches the holding details for the consumer number.
     */
    public final void loadHoldingDetails() {
        // The dialog is created cancelable, so the user can dismiss it with back while the request
        // is in flight.
        ProgressDialog pDialog = ProgressDialog.show(this, "Fetching Details...",
                "Please wait...", false, true);

        ArrayMap map = AppUtils.buildParams(pDialog, 16, 16);
        Gson gson = AppUtils.gsonWithParam(map, "consNo", consNo);

        ServiceApi service = (ServiceApi) AppUtils.createService(new Retrofit.Builder(), baseUrl, gson);
        try {
            // enqueue runs the call asynchronously and reports the outcome to BillPayCallback in
            // mode 1. The catch below handles only exceptions thrown while building or enqueuing
            // the call: it dismisses the dialog and replaces this screen with ErrorPageActivity
            // carrying msg "server".
            service.getHoldingDetails(map, preferences.getString("accessToken", null))
                    .enqueue(new BillPayCallback(this, pDialog, 1));
        } catch (Exception e) {
            pDialog.dismiss();
            e.printStackTrace();
            Intent intent = new Intent(this, ErrorPageActivity.class);
            intent.putExtra("title", "BillPayActivity");
            intent.putExtra("msg", "server");
            startActivity(intent);
            finish();
        }
    }

    /**
     * Fetches the bill details for the consumer number.
     */
    public final void loadBillDetails() {
        ProgressDialog pDialog = ProgressDialog.show(this, "Fetching Details...",
                "Please wait...", false, true);

        ArrayMap map = AppUtils.buildParams(pDialog, 16, 16);
        Gson gson = AppUtils.gsonWithParam(map, "consNo", consNo);

        ServiceApi service = (ServiceApi) AppUtils.createService(new Retrofit.Builder(), baseUrl, gson);
        try {
            // Same flow as loadHoldingDetails, but it calls getConsBillDetailsBilldesk and gives
            // BillPayCallback mode 0. If no accessToken is stored, null is passed as is.
            service.getConsBillDetailsBilldesk(map, preferences.getString("accessToken", null))
                    .enqueue(new BillPayCallback(this, pDialog, 0));
        } catch (Exception e) {
            pDialog.dismiss();
            e.printStackTrace();
            Intent intent = new Intent(this, ErrorPageActivity.class);
            intent.putExtra("title", "BillPayActivity");
            intent.putExtra("msg", "server");
            startActivity(intent);
            finish();
        }
    }

}
