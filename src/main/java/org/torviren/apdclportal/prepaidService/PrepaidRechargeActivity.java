/*
 * Prepaid recharge screen. onCreate binds the form views and reads the consumer details and ULB
 * list from the intent. It then fills codes, sets up the toolbar and calls loadPrepaidRecharge,
 * which fetches recharge details asynchronously. loadPrepaidRecharge and fetchHoldingDetails
 * follow the same pattern: show a cancelable progress dialog, build a Retrofit service with a Gson
 * from AppUtils, enqueue with a RechargeCallback that receives the dialog, or dismiss the dialog
 * and open the error page if enqueuing throws. Pay clicks go to a ClickDispatcher.
 * showLinkHoldingDialog asks the user to link a holding number and routes both buttons to
 * RechargeDialogClickListener.
 */
package org.torviren.apdclportal.prepaidService;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.ArrayMap;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.util.AppUtils;

import app.recharge.RechargeCallback;
import app.recharge.RechargeDialogClickListener;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import app.ui.actions.ClickDispatcher;
import app.ui.actions.ActivityHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Objects;
import java.util.regex.Pattern;

import android.content.SharedPreferences;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.ErrorPageActivity;
import org.torviren.apdclportal.utility.ServiceApi;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import retrofit2.Retrofit;

import ui.WindowUtils;

public class PrepaidRechargeActivity extends AppCompatActivity {

    public final Pattern emailPattern = Pattern.compile("^([_a-zA-Z0-9-]+(\\.[_a-zA-Z0-9-]+)*@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*(\\.[a-zA-Z]{1,6}))?$");
    public final String baseUrl = "https://www.billing-portal.example/service/";
    /**
     * Filled in onCreate with 17 fixed three-digit strings. The field is public so other classes
     * can read it.
     */
    public final ArrayList<String> codes = new ArrayList<>();
    public EditText emailEdit, amountEdit, amountConfirmEdit;
    public TextView consNameView, meterNoView, amountView, amountConfirmView, addressView, prepaidText;
    public Button payButton;
    public LinearLayout detailsLayout;
    public String consNumber, mobileNumber, consName, holdingNumber;
    public String consType, category;
    public String amountValue;
    public String sdName;
    /**
     * Replaced in onCreate by the intent's list. getStringArrayListExtra returns null when the
     * "ulbList" extra is absent.
     */
    public ArrayList<String> ulbList = new ArrayList<>();

    public SharedPreferences prefs;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepaid_recharge);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarPre);
        ActivityHelper.applyTheme();

        SharedEncryptedPreferences encPref = (SharedEncryptedPreferences) getApplication();
        prefs = encPref.prefs;

        prepaidText = findViewById(R.id.prepaidRTV);
        // Html.fromHtml renders the markup stored in the string resource. The amount labels below
        // are handled the same way.
        prepaidText.setText(Html.fromHtml(getString(R.string.prepaidText)));

        setSupportActionBar(toolbar);

        consNameView = findViewById(R.id.consNameQR);
        detailsLayout = findViewById(R.id.prepaidDetailsView);
        addressView = findViewById(R.id.addTvQR);
        meterNoView = findViewById(R.id.meterNoQR);
        TextView emailTV = findViewById(R.id.q_recharge_email_view);
        emailEdit = findViewById(R.id.q_recharge_email_ET);
        amountView = findViewById(R.id.q_recharge_amt_view);
        amountEdit = findViewById(R.id.q_recharge_amt_ET);
        amountConfirmView = findViewById(R.id.q_recharge_amt_view_conf);
        amountConfirmEdit = findViewById(R.id.q_recharge_amt_ET_conf);
        amountView.setText(Html.fromHtml(getString(R.string.amount)));
        amountConfirmView.setText(Html.fromHtml(getString(R.string.reAmount)));
        payButton = (Button) findViewById(R.id.makePaymentBtnQR);

        consNumber = getIntent().getStringExtra("consNo");
        mobileNumber = getIntent().getStringExtra("mobileNo");
        consType = getIntent().getStringExtra("cons_type");
        consName = getIntent().getStringExtra("consName");
        sdName = getIntent().getStringExtra("sdName");
        category = getIntent().getStringExtra("cat");

        if(prefs.getString("netMeterFlag","0").equals("1")) {
            WindowUtils.applyBarColors(getWindow(),Integer.MIN_VALUE,
                    "#006241","#006241",toolbar);
            // Besides the bar colours, net-meter mode also tints the pay button.
            payButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#006241")));
        }

        codes.add("001");
        codes.add("002");
        codes.add("003");
        codes.add("004");
        codes.add("005");
        codes.add("006");
        codes.add("009");
        codes.add("010");
        codes.add("011");
        codes.add("013");
        codes.add("014");
        codes.add("015");
        codes.add("016");
        codes.add("017");
        codes.add("023");
        codes.add("025");
        codes.add("030");

        ulbList = getIntent().getStringArrayListExtra("ulbList");

        // The "cons_type" extra must be present, since equals is called on it directly. Only the
        // exact value "SMART PREPAID" hides the prepaid notice.
        if (consType.equals("SMART PREPAID")) {
            prepaidText.setVisibility(View.GONE);
        }

        // requireNonNull fails fast if no action bar is set. setSupportActionBar above provides
        // one.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Runs after consNumber and prefs are assigned, because loadPrepaidRecharge reads both.
        loadPrepaidRecharge();

        if(prefs.getString("netMeterFlag","0").equals("1")) {
            WindowUtils.applyBarColors(getWindow(),Integer.MIN_VALUE,
                    "#006241","#006241",toolbar);
        }

        payButton.setOnClickListener(new ClickDispatcher(21, this));

        View view = findViewById(android.R.id.content);
        // Letting the root content view take focus in touch mode gives focus somewhere to go when
        // dispatchTouchEvent clears it from a text field.
        view.setFocusableInTouchMode(true);

    }

    // Hides the keyboard when the user touches outside the focused text field
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        View view = PrepaidRechargeActivity.this.getCurrentFocus();
        // The check acts only on UP or MOVE events, while an EditText that is not an
        // android.webkit class holds focus.
        if(view != null && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE)
                && (view instanceof EditText) && !WindowUtils.hasClassPrefix(view, "android.webkit.")) {
            int scrCoords[] = new int[2];
            view.getLocationOnScreen(scrCoords);
            // The touch point is converted into the view's parent coordinates. With raw x 40, left
            // 20 and on-screen x 50, x = 40 + 20 - 50 = 10. That is less than left (20), so the
            // touch counts as outside and the keyboard is hidden.
            float x = event.getRawX() + view.getLeft() - scrCoords[0];
            float y = event.getRawY() + view.getTop() - scrCoords[1];
            if (x < view.getLeft() || x > view.getRight() || y < view.getTop() || y > view.getBottom()) {
                if (getWindow() != null) {
                    Objects.requireNonNull(getWindow()).getDecorView();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        // The keyboard is hidden through the decor view's window token, then focus
                        // is cleared from the content root.
                        imm.hideSoftInputFromWindow((PrepaidRechargeActivity.this).getWindow().getDecorView().getWindowToken(), 0);
                        findViewById(android.R.id.content).clearFocus();
                    }
                }
            }
        }
        // The event is always passed on, so normal touch handling still runs after the keyboard
        // check.
        return super.dispatchTouchEvent(event);
    }

    public final void fetchHoldingDetails() {

        // The last argument makes the dialog cancelable, so Back can dismiss it while the request
        // is pending.
        ProgressDialog dialog = ProgressDialog.show(this, "Fetching Details...",
                "Please wait...", false, true);

        ArrayMap<String, String> aMap = AppUtils.createParams(dialog, 16, 16);
        // consNo is supplied through AppUtils.createGson rather than being put into aMap here.
        Gson gson = AppUtils.createGson(aMap, "consNo", consNumber);

        ServiceApi eService = (ServiceApi) AppUtils.buildApi(new Retrofit.Builder(), baseUrl, gson);

        try {
            String authoriToken = prefs.getString("accessToken", null);
            eService.getHoldingDetails(aMap, authoriToken).enqueue(new RechargeCallback(this, dialog, 0));

        } catch (Exception e) {
            // The dialog is dismissed before leaving, so it does not outlive the finishing
            // activity's window.
            dialog.dismiss();
            e.printStackTrace();
            Intent intent = new Intent(this,ErrorPageActivity.class);
            intent.putExtra("title","PrepaidRechargeActivity");
            intent.putExtra("msg","server");
            startActivity(intent);
            finish();
        }

    }

    public final void loadPrepaidRecharge() {

        ProgressDialog dialog = ProgressDialog.show(PrepaidRechargeActivity.this, "Fetching Details...",
                "Please wait...", false, true);

        ArrayMap<String, String> aMap = AppUtils.createParams(dialog, 16, 16);
        Gson gson = AppUtils.createGson(aMap, "consNo", consNumber);
        ServiceApi eService = (ServiceApi) AppUtils.buildApi(new Retrofit.Builder(), baseUrl, gson);

        try {
            String authoriToken = prefs.getString("accessToken", null);
            // The RechargeCallback here gets 1, while fetchHoldingDetails passes 0. Apart from
            // that value and the endpoint, the two requests are built the same way.
            eService.getPrepaidRecharge(aMap, authoriToken).enqueue(new RechargeCallback(this, dialog, 1));

        } catch (Exception e) {
            dialog.dismiss();
            e.printStackTrace();
            Intent intent = new Intent(this,ErrorPageActivity.class);
            intent.putExtra("title","PrepaidRechargeActivity");
            intent.putExtra("msg","server");
            startActivity(intent);
            finish();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // finishAfterTransition plays any exit transition before closing, unlike the plain
            // finish used on the other screens.
            finishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The method is static, so the activity is passed in explicitly. Update hands the listener 0
     * and Skip hands it 1, both bound to the same activity.
     */
    public static void showLinkHoldingDialog(PrepaidRechargeActivity thisActivity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity, R.style.AlertDialog);
        builder.setTitle("ATTENTION!");
        builder.setMessage("Dear Consumer, \nYou are requested to link your Holding Number with PowerCo Consumer Number. Ignore if already updated.");
        builder.setPositiveButton("Update", new RechargeDialogClickListener(thisActivity, 0));
        RechargeDialogClickListener skipListener = new RechargeDialogClickListener(thisActivity, 1);
        builder.setNegativeButton("Skip now", skipListener);
        builder.show();
    }

}
