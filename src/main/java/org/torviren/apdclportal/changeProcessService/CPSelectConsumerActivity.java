/*
 * Lets the user pick one of the consumers linked to a mobile number before continuing. onCreate
 * reads the number from the launching intent, colours the screen for net-meter users and hands
 * continue clicks to ClickDispatcher. It then posts the number as a multipart form to the consumer
 * lookup endpoint. The reply goes to RequestCallback with this activity and the loading dialog;
 * nothing in this class fills consumerSpinner or dismisses the dialog.
 */
package org.torviren.apdclportal.changeProcessService;

import android.app.ProgressDialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import okhttp3.OkHttpClient;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import app.installation.RequestCallback;


import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import okhttp3.Request;

import ui.WindowUtils;

import androidx.appcompat.app.AppCompatActivity;
import app.ui.actions.ClickDispatcher;
import app.ui.actions.ActivityHelper;

public class CPSelectConsumerActivity extends AppCompatActivity {

    public Spinner consumerSpinner;
    public String mobileNo;
    public Button continueButton;

    // Hides the soft keyboard when the user touches outside the focused EditText
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();
        // Acts only on finger-up or move events while an EditText has focus, and skips fields that
        // WindowUtils.isFromPackage places under android.webkit.
        if (v != null && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE)
                && v instanceof EditText && !WindowUtils.isFromPackage(v, "android.webkit.")) {
            int[] sourceCoordinates = new int[2];
            v.getLocationOnScreen(sourceCoordinates);
            // Shifts the raw screen touch into the field's parent coordinates so it can be
            // compared with getLeft and getRight: for a field at screen x 100 with left 20, a
            // touch at raw x 90 gives 90 + 20 - 100 = 10, which is left of 20 and so outside.
            float x = ev.getRawX() + (float)v.getLeft() - (float)sourceCoordinates[0];
            float y = ev.getRawY() + (float)v.getTop() - (float)sourceCoordinates[1];
            if ((x < (float)v.getLeft() || x > (float)v.getRight() || y < (float)v.getTop() || y > (float)v.getBottom())
                    && getWindow() != null) {
                getWindow().getDecorView();

                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
                if (inputMethodManager != null) {
                    // Hides the keyboard through the decor view's window token, then clears focus
                    // from the content root so the field stops holding it.
                    inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    View findViewById = findViewById(android.R.id.content);
                    findViewById.clearFocus();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Reads mobileNo before anything else needs it, because the lookup started at the end sends
     * it. The catch only covers exceptions thrown while building or enqueuing the request. A
     * failure of the call itself is reported later through the callback.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_p_select_consumer);
        Toolbar toolbar = findViewById(R.id.toolBarGC);
        ActivityHelper.init();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        consumerSpinner = findViewById(R.id.spnConsGC);
        mobileNo = getIntent().getStringExtra("mobileNo");
        continueButton = findViewById(R.id.continueGC_btn);

        SharedEncryptedPreferences preferences = (SharedEncryptedPreferences) getApplication();
        // An absent flag reads as "0", so only an explicit "1" gives the green bars and continue
        // button.
        if (preferences.prefs.getString("netMeterFlag", "0").equals("1")) {
            WindowUtils.applyBarColors(this.getWindow(), Integer.MIN_VALUE, "#006241", "#006241", toolbar);
            continueButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#006241")));


        }

        continueButton.setOnClickListener(new ClickDispatcher(13, this));

        try {
            requestConsumers();
        } catch (Exception e) {
            Toast.makeText(
                    getBaseContext(),
                    "Oops! Something went wrong! Please check your internet connectivity and retry!",
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    public final void requestConsumers() {
        ProgressDialog consumerDialog = ProgressDialog.show(this,"Loading...","Please wait...",false,true);
        // FLAG_NOT_TOUCHABLE lets touches pass through the dialog window instead of being taken by
        // it.
        consumerDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);


        OkHttpClient httpClient = new OkHttpClient();

        String mediaType = "text/plain";
        MediaType.parse(mediaType);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        builder.addFormDataPart("mobile_no", (mobileNo));

        MultipartBody requestBody = builder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url("https://www.service.example/api/getConsumersByMobile");

        requestBuilder.method("POST",requestBody);

        // No Authorization header is added here. Enqueue returns at once and the reply arrives on
        // an OkHttp thread.
        httpClient.newCall(requestBuilder.build()).enqueue(new RequestCallback(this,10,consumerDialog));

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes this screen and reports the item as handled; other items get
        // the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
