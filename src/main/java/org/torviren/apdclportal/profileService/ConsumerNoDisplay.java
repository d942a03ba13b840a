/*
 * Lists the consumer numbers linked to the signed-in mobile number and keeps the app version check
 * and push token current. onCreate reads mobileNo, refreshToken and token from the application's
 * preferences and starts a version check unless the number is one fixed value. It also fetches the
 * push token, which updateRegistrationToken sends to the server on a first visit. On a first visit
 * (isFirst extra "Y") the list is built from the consList extra; otherwise it is fetched with the
 * refresh token and handed to ConsNoDisplayCallback. checkAppVersion runs again whenever the
 * activity launched through storeLauncher returns.
 */
package org.torviren.apdclportal.profileService;

import app.util.AppUtils;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.dashboard.ConsNoDisplayCallback;
import app.dashboard.ConsumerItem;

import tasks.UiAction;

import app.ui.actions.ActivityHelper;
import app.ui.actions.ClickDispatcher;

import java.util.ArrayList;

import android.content.SharedPreferences;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.ErrorPageActivity;
import org.torviren.apdclportal.utility.MyFirebaseMessagingService;
import org.torviren.apdclportal.utility.ServiceApi;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;
import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import app.callback.ApiCallback;
import app.callback.DialogClickListener;

public class ConsumerNoDisplay extends AppCompatActivity {
    /**
     * Holds one ConsumerItem per consList element when isFirst is "Y".
     */
    public ArrayList consumers;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    /**
     * token first holds the stored value, then the push token if getToken succeeds; versionName
     * stays null if the package lookup fails.
     */
    public String mobileNo, token, refreshToken, versionName;
    public SharedPreferences prefs;
    public MaterialCardView addCard;
    public ShimmerFrameLayout shimmer;

    public final String baseUrl = "https://www.service.example/portal/";


    public ConsumerNoDisplay() {
        new MyFirebaseMessagingService();
    }

    // Back press is ignored on this screen.
    @Override
    public final void onBackPressed() {
    }

    /**
     * Same outside-touch rule as the other screens: a touch that ends or moves outside the focused
     * EditText hides the keyboard and clears focus, and the event still goes to super.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        View view = getCurrentFocus();
        if (view != null && ((event.getAction() == MotionEvent.ACTION_UP) || event.getAction() == MotionEvent.ACTION_MOVE) && view instanceof EditText && !view.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            view.getLocationOnScreen(scrcoords);
            // The raw point is moved into the parent's coordinates before the bounds test; a view
            // at screen y 300 with top 40, touched at raw y 500, gives y = 500 + 40 - 300 = 240,
            // which counts as outside only if 240 is past getBottom().
            float x = event.getRawX() + view.getLeft() - scrcoords[0];
            float y = event.getRawY() + view.getTop() - scrcoords[1];
            if (x < view.getLeft() || x > view.getRight() || y < view.getTop() || y > view.getBottom()) {
                if (getWindow() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow((getWindow().getDecorView().getWindowToken()), 0);
                        findViewById(android.R.id.content).clearFocus();
                    }
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumer_no_display);
        ActivityHelper.applyTheme();


        prefs = ((SharedEncryptedPreferences)getApplication()).prefs;

        recyclerView = findViewById(R.id.recView);

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        shimmer = findViewById(R.id.shimmerConsNo);
        addCard = findViewById(R.id.addnewConsCard);

        shimmer.startShimmer();


        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        mobileNo = prefs.getString("mobileNo", null);
        refreshToken = prefs.getString("refreshToken", null);

        // The version check is skipped for this one stored number and runs for every other number.
        if (!mobileNo.equals("3113113113")) {
            checkAppVersion();
        }

        token = prefs.getString("token", null);

        FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();

        // The listener runs later, once getToken completes; on failure token keeps the preference
        // value, and on a first visit updateRegistrationToken is called either way.
        firebaseMessaging.getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                token = task.getResult();
            }
            if ("Y".equals(getIntent().getStringExtra("isFirst"))) {
                updateRegistrationToken();
            }
        });

        // A click on the add card goes through ClickDispatcher with action 23.
        addCard.setOnClickListener(new ClickDispatcher(23, this));

        if (getIntent().getStringExtra("isFirst").equals("Y")) {

            // setRecyclerView
            String consList = getIntent().getStringExtra("consList");
            // Each array element is read with getString, so an object element reaches ConsumerItem
            // as its JSON text.
            consumers = new <ConsumerItem>ArrayList();
            try {
                JSONArray jsonArray = new JSONArray(consList);

                for (int i = 0; i < jsonArray.length(); ++i) {
                    String jsonObject = jsonArray.getString(i);
                    consumers.add(new ConsumerItem(jsonObject));
                }
                // An empty one-slot adapter array is passed to UiAction code 10, which is posted
                // through runOnUiThread.
                RecyclerView.Adapter[] adapters = new RecyclerView.Adapter[1];
                runOnUiThread(new UiAction(this, adapters, 10));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("refreshToken", refreshToken);
            // Without a refresh token no request is made: a non-cancelable dialog is shown and
            // onCreate returns, and its OK button goes to DialogClickListener 14.
            if (refreshToken == null) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ConsumerNoDisplay.this, R.style.AlertDialog);
                dialogBuilder.setTitle("Time Out!");
                dialogBuilder.setCancelable(false);
                dialogBuilder.setMessage("Your session is expired. Kindly Login to continue");
                DialogClickListener listener = new DialogClickListener(14, this);
                dialogBuilder.setPositiveButton("OK", listener);
                dialogBuilder.show();
                return;
            }
            // Lenient parsing lets the converter accept responses that are not strict JSON.
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();

            Retrofit.Builder builder = new Retrofit.Builder();

            ServiceApi s = (ServiceApi) AppUtils.createService(builder, baseUrl, gson);
            try {
                // The response goes to ConsNoDisplayCallback with tag 1; the catch only handles
                // errors raised before the call is queued, by opening the error page and closing
                // this screen.
                s.fetchConsumer(params).enqueue(new ConsNoDisplayCallback(this, 1));
            }catch (Exception e){
                e.printStackTrace();
                Intent intent = new Intent(ConsumerNoDisplay.this, ErrorPageActivity.class);
                intent.putExtra("title","consNoDisplay");
                intent.putExtra("msg","server");
                startActivity(intent);
                finish();
            }

        }


    }

    /**
     * Registered as a field initializer, so registration happens during construction, before the
     * activity starts, as the result API requires; any result, whatever its code, reruns
     * checkAppVersion.
     */
    public final ActivityResultLauncher<Intent> storeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> checkAppVersion());

    /**
     * Sends mobileNo and the current token, with the stored accessToken read at call time; the
     * reply goes to ConsNoDisplayCallback tag 0, and a setup error is only logged.
     */
    public final void updateRegistrationToken() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("mobNo", mobileNo);
        Gson gson = AppUtils.putAndCreateGson(params, "token", token);

        Retrofit.Builder builder = new Retrofit.Builder();

        ServiceApi s = (ServiceApi) AppUtils.createService(builder, baseUrl, gson);
        try {
            String accessToken = prefs.getString("accessToken", null);
            s.updateRegistrationToken(params, accessToken).enqueue(new ConsNoDisplayCallback(this, 0));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Uses a plain Gson converter rather than the lenient one, and passes a non-cancelable dialog
     * to ApiCallback 11 with the request; if queuing fails, the dialog is dismissed here with no
     * message.
     */
    public final void checkAppVersion() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        progressDialog.getWindow().setGravity(Gravity.CENTER);
        progressDialog.setMessage("Checking update......");
        progressDialog.show();

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        builder.addConverterFactory(GsonConverterFactory.create(new Gson()));
        Retrofit retrofit = (Retrofit) builder.build();
        ServiceApi service = (ServiceApi) retrofit.create(ServiceApi.class);
        try {
            service.versionCheck().enqueue(new ApiCallback(this, progressDialog, 11));
        } catch (Exception e) {
            progressDialog.dismiss();
        }
    }



}
