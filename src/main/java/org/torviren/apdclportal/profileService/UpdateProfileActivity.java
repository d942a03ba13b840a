/*
 * Shows a consumer's number, mobile and email, taken from the launching Intent, on a screen with
 * tappable views for the person animation, the mobile and email edit icons, the delete icon and
 * the update button. onCreate reads the extras and the encrypted preferences and binds the views.
 * It recolours the screen green when the stored netMeterFlag is "1", and it gives each tappable
 * view its own UpdateProfileClickListener, told apart by an index. removeConsumer sends a Retrofit
 * delete request for consNo with the stored access token and leaves the outcome to an
 * UpdateProfileCallback. Touches outside a focused text field close the soft keyboard.
 */
package org.torviren.apdclportal.profileService;

import app.util.AppUtils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.dashboard.UpdateProfileCallback;
import app.dashboard.UpdateProfileClickListener;

import app.ui.actions.ActivityHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.ErrorPageActivity;
import org.torviren.apdclportal.utility.ServiceApi;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import retrofit2.Retrofit;

import ui.WindowUtils;

public class UpdateProfileActivity extends AppCompatActivity {

    public EditText newMobileInput, emailInput, voterInput;

    /**
     * Matches three ASCII letters followed by exactly seven digits, for example ABC1234567; the
     * trailing ? only makes the {7} quantifier lazy and does not make the digits optional.
     */
    public final String idPattern = "^([a-zA-Z]){3}([0-9]){7}?$";
    public final String emailPattern = "^([_a-zA-Z0-9-]+(\\.[_a-zA-Z0-9-]+)*@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*(\\.[a-zA-Z]{1,6}))?$";
    public LottieAnimationView personAnimation;

    public Button updateButton;
    public String mobileNo, email, consNo, consType, consName, voterId;
    public Dialog dialog;
    public SharedPreferences prefs;

    public View backgroundView;

    public ImageView mobileEditIcon, emailEditIcon, deleteIcon;
    public TextView emailView, consNoView, mobileNoView;
    public MaterialButton submitButton, removeButton;
    /**
     * Base address given to the Retrofit builder in removeConsumer; Retrofit requires it to end in
     * a slash, and service paths resolve against it.
     */
    public final String baseUrl = "https://www.portal.example/service/";

    // Hides the keyboard when the user touches outside the focused text field
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {

        View v = this.getCurrentFocus();
        // Only release or drag events on a focused EditText are checked, and views whose class
        // lies in the android.webkit package are left out.
        if (v != null &&
                (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) &&
                v instanceof EditText &&
                !WindowUtils.isClassInPackage(v, "android.webkit.")) {

            int[] sCoords = new int[2];
            v.getLocationOnScreen(sCoords);
            // Turns the screen touch point into the parent's coordinates, the same system as
            // getLeft/getRight; e.g. a field at screen x 100 with left 20, touched at raw x 90,
            // gives x = 90 + 20 - 100 = 10, which is below 20, so the touch is outside.
            float x = ev.getRawX() + v.getLeft() - sCoords[0];
            float y = ev.getRawY() + v.getTop() - sCoords[1];

            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom()) {
                if (getWindow() != null) {
                    getWindow().getDecorView();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        // Clearing focus from the content root as well means getCurrentFocus no
                        // longer returns the field once the keyboard is hidden.
                        findViewById(android.R.id.content).clearFocus();
                    }
                }
            }
        }
        // The event is always passed on, so the touch still reaches whatever view lies under it.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_update_profile);

        Toolbar toolbar = findViewById(R.id.toolbarUpdate);
        ActivityHelper.applyTheme();
        // The toolbar must be installed as the action bar before getSupportActionBar is used; the
        // up arrow enabled here is handled in onOptionsItemSelected.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The application object is cast to SharedEncryptedPreferences, so the app must run with
        // that Application subclass or this throws ClassCastException.
        prefs = ((SharedEncryptedPreferences) getApplication()).prefs;

        // Get the Intent that started this activity and extract the string
        Intent intent = getIntent();
        mobileNo = intent.getStringExtra("mobileNo");
        email = intent.getStringExtra("email");
        consNo = intent.getStringExtra("consNo");
        voterId = intent.getStringExtra("voter_ID");

        updateButton = findViewById(R.id.updatePrfBtn);
        newMobileInput = findViewById(R.id.newMobViewUpdate);
        emailInput = findViewById(R.id.emailViewUpdate);
        emailView = findViewById(R.id.emailET);
        backgroundView = findViewById(R.id.view4);
        personAnimation = findViewById(R.id.personLottie);
        mobileEditIcon = findViewById(R.id.mobileEdit);
        emailEditIcon = findViewById(R.id.emailEdit);
        consNoView = findViewById(R.id.consNo);
        mobileNoView = findViewById(R.id.mobileNo);
        voterInput = findViewById(R.id.voterET1);
        deleteIcon = findViewById(R.id.deleteBtn);

        dialog = new Dialog(this);

        // A missing netMeterFlag reads as "0"; only "1" switches the status bar, the background
        // shape and the update button to the green scheme, and it needs the background to be a
        // GradientDrawable.
        if(prefs.getString("netMeterFlag", "0").equals("1")){
            WindowUtils.setStatusBarColors(getWindow(),
                    Integer.MIN_VALUE,
                    "#006241",
                    "#006241", toolbar);
            GradientDrawable backgroundDrawable =
                    (GradientDrawable) backgroundView.getBackground();

            backgroundDrawable.setColor(ContextCompat.getColor(this, R.color.highlightGreen));
            updateButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#006241")));
        }

        // The voter ID passed in is shown only as a hint, and the field itself starts empty.
        voterInput.setHint(voterId);
        consNoView.setText(consNo);
        mobileNoView.setText(mobileNo);
        emailView.setText("Add your email here");

        // An empty email keeps the placeholder prompt; any other value replaces it.
        if(email.equals(""))
            emailView.setText("Add your email here");
        else
            emailView.setText(email);

        personAnimation.playAnimation();
        // Limits playback to progress 0.0 through 0.73 of the animation's timeline.
        personAnimation.setMinAndMaxProgress(0.00f,0.73f);

        // All five views share one listener class, and the index from 0 to 4 passed with this
        // activity tells each instance apart.
        personAnimation.setOnClickListener(new UpdateProfileClickListener(this,0));
        mobileEditIcon.setOnClickListener(new UpdateProfileClickListener(this,1));
        emailEditIcon.setOnClickListener(new UpdateProfileClickListener(this,2));
        deleteIcon.setOnClickListener(new UpdateProfileClickListener(this,3));
        updateButton.setOnClickListener(new UpdateProfileClickListener(this,4));

    }

    /**
     * Starts an asynchronous delete for the consumer in consNo; the progress dialog is cancelable
     * and goes both to AppUtils.createParams and to the callback that later receives the response.
     */
    public final void removeConsumer(){
        ProgressDialog progressDialog = ProgressDialog.show(UpdateProfileActivity.this, "Removing consumer...",
                "Please wait...", false, true);

        ArrayMap<String,String> paramMap= AppUtils.createParams(progressDialog, 16, 16);

        Gson gson = AppUtils.createGson(paramMap, "consNo", consNo);

        Retrofit.Builder builder = new Retrofit.Builder();
        ServiceApi service = (ServiceApi) AppUtils.buildService(builder, baseUrl, gson);

        try {
            // Calling REST service method
            service.deleteCons(paramMap, prefs.getString("accessToken", null))
                    .enqueue(new UpdateProfileCallback(this, progressDialog, 1));

        } catch (Exception e) {
            // Only exceptions thrown while building or enqueueing the call land here: the dialog
            // is dismissed, an error page opens with title and msg extras, and this screen closes.
            e.printStackTrace();
            progressDialog.dismiss();
            Intent errorIntent = new Intent(UpdateProfileActivity.this, ErrorPageActivity.class);
            errorIntent.putExtra("title", "DeleteConsumer");
            errorIntent.putExtra("msg", "server");
            startActivity(errorIntent);
            finish();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item){
        final int id = item.getItemId();
        // The toolbar's up arrow closes this screen and returns true to mark the item handled;
        // other items go to the default handling.
        if(id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
