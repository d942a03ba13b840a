/*
 * Collects which kind of change a consumer wants and fetches that consumer's details for it.
 * onCreate reads the consumer number from the intent and keeps the app's shared preferences. It
 * also applies the net-meter colours and routes the continue button, report-download text and
 * description text to ChangeLsClickListener with selectors 0, 1 and 2. fetchConsumerDetails posts
 * the consumer number and chosen change type through the Retrofit ServiceApi with the stored
 * access token, and ApiCallback receives the reply and the dialog.
 */
package org.torviren.apdclportal.changeProcessService;

import android.app.ProgressDialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.callback.ApiCallback;
import app.callback.ChangeLsClickListener;

import com.google.gson.Gson;

import com.google.android.material.snackbar.Snackbar;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.ServiceApi;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import retrofit2.Retrofit;

import android.content.SharedPreferences;

import ui.WindowUtils;

import androidx.appcompat.app.AppCompatActivity;
import app.ui.actions.ActivityHelper;

import app.util.AppUtils;

public class ChangeLSActivity extends AppCompatActivity {

    /**
     * Set from the "consNo" extra and sent as consNo by fetchConsumerDetails.
     */
    public String consumerNumber;

    public TextView reportDownloadView;

    public TextView viewDescView;

    public Spinner lcSpinner;
    public Button continueButton;


    public final String baseUrl = "https://www.service.example/api/";

    /**
     * Taken from the SharedEncryptedPreferences application in onCreate, so fetchConsumerDetails
     * must not run before onCreate.
     */
    public SharedPreferences preferences;



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_l_c);
        Toolbar toolbar = findViewById(R.id.toolBarLS);
        ActivityHelper.init();
        SharedEncryptedPreferences preferences = (SharedEncryptedPreferences) getApplication();
        this.preferences = preferences.prefs;
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String sdCode = getIntent().getStringExtra("sdCode");
        reportDownloadView = findViewById(R.id.testReportDownloadTV);
        String mobileNo = getIntent().getStringExtra("mobileNo");
        consumerNumber = getIntent().getStringExtra("consNo");
        lcSpinner = findViewById(R.id.lc_spn);
        continueButton = findViewById(R.id.continueLC_btn);
        viewDescView = findViewById(R.id.viewDescBtn);
        if (this.preferences.getString("netMeterFlag", "0").equals("1")) {
            WindowUtils.applyBarColors(this.getWindow(), Integer.MIN_VALUE, "#006241", "#006241", toolbar);
            continueButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#006241")));
        }
        continueButton.setOnClickListener(new ChangeLsClickListener(this, 0));
        reportDownloadView.setOnClickListener(new ChangeLsClickListener(this, 1));
        viewDescView.setOnClickListener(new ChangeLsClickListener(this, 2));
    }


    /**
     * Builds the body map through AppUtils, adds the consumer number and change type, and enqueues
     * the call; the reply is delivered later to ApiCallback.
     */
    public final void fetchConsumerDetails(){
        ProgressDialog progressDialog = ProgressDialog.show(this,"Fetching Consumer Details...","Please wait...",false,true);
        ArrayMap requestBodyMap = AppUtils.setWindowFlagsAndCreateMap(progressDialog, 16, 16);
        requestBodyMap.put("consNo", consumerNumber);
        // The change type is the first space-separated word of the selected spinner item, e.g.
        // "Load Change" gives "Load".
        Gson gson = AppUtils.putAndCreateGson(requestBodyMap, "changeType", lcSpinner.getSelectedItem().toString().split(" ")[0]);
        ServiceApi apiInstance = (ServiceApi) AppUtils.createService(new Retrofit.Builder(), baseUrl, gson);
        try {
            // A missing access token reads as null. The catch covers only exceptions thrown while
            // creating or enqueuing the call. Then no callback was registered, so it dismisses the
            // dialog itself and shows a snackbar.
            apiInstance.getConsumerDetailsChangeProcess(requestBodyMap, preferences.getString("accessToken",null)).enqueue(new ApiCallback(this,progressDialog,0));
        }
        catch (Exception e){
            progressDialog.dismiss();
            e.printStackTrace();
            Snackbar messageBar = Snackbar.make(findViewById(R.id.changeLcCl),
                    "Something went wrong, Please try again later",Snackbar.LENGTH_SHORT);
            AppUtils.showWithColor("#100963", messageBar);
        }

    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the activity; other items go to the default handler.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
