/*
 * Shows the notifications screen for one consumer: on creation it reads the consumer number and
 * notification count from the launching intent, saves that count to preferences when it differs
 * from the stored one, and optionally recolours the bars. It then binds the list, animation and
 * empty-result views and starts a single asynchronous Retrofit request. The response is handed to
 * ApiCallback together with this activity and the progress dialog. The views must be bound before
 * loadNotifications runs because the callback receives the activity that holds them.
 */
package org.torviren.apdclportal.notificationService;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;

import app.ui.actions.ActivityHelper;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Objects;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.ErrorPageActivity;
import org.torviren.apdclportal.utility.ServiceApi;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import retrofit2.Retrofit;

import ui.WindowUtils;

import app.callback.ApiCallback;

import app.util.AppUtils;

public class NotificationActivity extends AppCompatActivity {
    public SharedPreferences preferences;
    public final String baseUrl = "https://api.portal.example/service/";
    public ListView notificationList;
    public LottieAnimationView lottieView;
    public TextView noResultText;
    public final ArrayList notifications = new ArrayList<>();
    public String consumerNo, notificationCount;

    @Override
    public final void onCreate(
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarnotification);
        ActivityHelper.applyTheme();
        // The Application object must be a SharedEncryptedPreferences, or this cast throws; every
        // preference read and write below uses the prefs it exposes.
        preferences = ((SharedEncryptedPreferences)
                getApplication()).prefs;
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String storedCount = preferences.getString("nCount", null);
        consumerNo = getIntent().getStringExtra("consNo");
        notificationCount = getIntent().getStringExtra("nCount");

        // Objects.equals treats two nulls as equal, so a missing stored value and a missing extra
        // cause no write; any other difference overwrites "nCount" with the intent's value.
        if (!Objects.equals(storedCount, notificationCount)) {
            preferences.edit().putString("nCount", notificationCount).apply();
        }
        // Defaults to "0" when the flag was never stored, so only an explicit "1" switches the
        // status and toolbar colours to the green scheme.
        String netMeterFlag = preferences.getString("netMeterFlag", "0");
          if (netMeterFlag.equals("1")) {
                    WindowUtils.setBarColors(
                            getWindow(),
                            Integer.MIN_VALUE,
                            "#006241",
                            "#006241",
                            toolbar
                    );
            }

        notificationList = findViewById(R.id.notification_list_view);
        lottieView = findViewById(R.id.lottieAnimationViewMsg);
        noResultText = findViewById(R.id.noResultTxtMsg);
        // Runs last so the list and empty-state views are already assigned when the request
        // starts.
        loadNotifications();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void loadNotifications(
    ) {

        // Not indeterminate, and cancelable (last argument true), so the user can dismiss the wait
        // dialog before the response arrives.
        ProgressDialog progressDialog = ProgressDialog
                .show(NotificationActivity.this, "Getting Notifications...",
                        "Please wait...", false, true);


        Retrofit.Builder builder = new Retrofit.Builder();
        // The dialog is passed into the parameter map builder, and the consumer number from the
        // intent is then added under "consNo" while building the Gson instance.
        ArrayMap params = AppUtils.createParams(progressDialog, 16, 16);
        Gson gson = AppUtils.buildGson(params, "consNo", consumerNo);
        ServiceApi service = (ServiceApi) AppUtils.createService(builder, baseUrl, gson);

        try {
            // The access token is read at request time; if none was ever stored it is sent as
            // null.
            String accessToken = preferences.getString("accessToken", null);
            // enqueue returns at once, and the response or network failure goes to ApiCallback,
            // which is also given the dialog.
            service.notificationDetails(params,
                    accessToken).enqueue(new ApiCallback(this, progressDialog,7));

        } catch (Exception e) {
            // Only exceptions thrown while building or enqueuing the call land here; the dialog is
            // closed, the error page is opened with a "server" message, and this activity finishes
            // so Back does not return to an empty list.
            progressDialog.dismiss();
            e.printStackTrace();
            Intent error = new Intent(NotificationActivity.this,
                    ErrorPageActivity.class);
            error.putExtra("title", "NotificationActivity");
            error.putExtra("msg", "server");
            NotificationActivity.this.startActivity(error);

            NotificationActivity.this.finish();
        }
    }
}
