/*
 * Collects a one-time code typed across six EditText boxes, after copying the applicant's details
 * from the launching intent into public fields. onCreate wires the boxes in a fixed order:
 * OtpFocusWatcher links each box to the next, the resend view and the submit button each get an
 * OtpSubmitClickListener holding this activity and all six boxes, and the boxes are then published
 * into OTPReceiver's static fields. onDestroy passes the same six views to OTPReceiver.release
 * before the activity is torn down. A touch outside a focused text field hides the keyboard, and
 * the home item closes the screen.
 */
package org.torviren.apdclportal.nscService;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.nsc.ui.OtpFocusWatcher;
import app.nsc.ui.OtpSubmitClickListener;

import app.ui.actions.ActivityHelper;
import androidx.appcompat.app.AppCompatActivity;
import app.ui.actions.ClickDispatcher;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.OTPReceiver;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import ui.WindowUtils;

public class NSCOtpActivity extends AppCompatActivity {

    public final String baseUrl = "https://www.service.example/portal/";
    /**
     * Those read in onCreate come from intent extras, each under its own short key such as "dist"
     * or "mob". getStringExtra returns null for an absent key, so any of them can be null.
     */
    public String district, category, load,  name, fatherName, type, gstn,
            subDivision, house, byLane, road, area, village, postOffice, policeStation, pinCode,
            mobileNo, email, panNo , aadharNo,holdingNo, isUnderGmc, holdingNoUlb, isUnderUlb, tempValue,
            spareText1, spareText2, spareText3, spareText4, spareText5, spareText6;
    public Button submitButton;
    public TextView resendOtpView, mobNoView;

    // Hides the soft keyboard when a touch lands outside the focused text field.
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // The check runs only for an up or move event while an EditText that fails the
        // android.webkit. package check holds focus. Every other case falls straight through to
        // the normal dispatch at the end.
        View view = getCurrentFocus();
        if (view != null && (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_MOVE) && view instanceof EditText
                && !WindowUtils.isFromPackage(view, "android.webkit.")) {
            int scrcoords[] = new int[2];
            view.getLocationOnScreen(scrcoords);
            // Converts the raw screen point into the field's parent coordinates. Subtracting the
            // field's screen origin gives an offset inside the field, and adding getLeft or getTop
            // moves it into the frame its bounds use. Example: a field at screen x 100 with left
            // 20 and right 220, touched at raw x 350, gives 350 + 20 - 100 = 270. That is past
            // 220, so the touch counts as outside.
            float x = event.getRawX() + view.getLeft() - scrcoords[0];
            float y = event.getRawY() + view.getTop() - scrcoords[1];
            if (x < view.getLeft() || x > view.getRight() || y < view.getTop() || y > view.getBottom()) {
                if (getWindow() != null) {
                    getWindow().getDecorView();
                    final InputMethodManager imm = (InputMethodManager) getSystemService
                            (Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        // Hides the keyboard through the decor view's window token, then clears
                        // focus from the content root so the field no longer holds it.
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        findViewById(android.R.id.content).clearFocus();
                    }
                }
            }
        }
        // Always forwards the event, so hiding the keyboard never swallows the touch.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home item (the action bar's up arrow) finishes this activity and returns to whatever
        // launched it; other items get the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_n_s_c_otp);

        resendOtpView = findViewById(R.id.resendOTPN);

        ActivityHelper.init();

        EditText editText1 = findViewById(R.id.otpN1);
        EditText editText2 = findViewById(R.id.otpN2);
        EditText editText3 = findViewById(R.id.otpN3);
        EditText editText4 = findViewById(R.id.otpN4);
        EditText editText5 = findViewById(R.id.otpN5);
        EditText editText6 = findViewById(R.id.otpN6);

        SharedEncryptedPreferences global = (SharedEncryptedPreferences) getApplication();

        submitButton = findViewById(R.id.submitOTPN);
        district = getIntent().getStringExtra("dist");
        subDivision = getIntent().getStringExtra("sub");
        category = getIntent().getStringExtra("cat");
        load = getIntent().getStringExtra("load");

        name = getIntent().getStringExtra("name");
        fatherName = getIntent().getStringExtra("father");
        type = getIntent().getStringExtra("type");
        gstn = getIntent().getStringExtra("gstn");
        house = getIntent().getStringExtra("house");
        byLane = getIntent().getStringExtra("byLane");
        road = getIntent().getStringExtra("road");
        area = getIntent().getStringExtra("area");
        village = getIntent().getStringExtra("vill");
        postOffice = getIntent().getStringExtra("post");
        policeStation = getIntent().getStringExtra("police");
        pinCode = getIntent().getStringExtra("pin");
        mobileNo = getIntent().getStringExtra("mob");
        email = getIntent().getStringExtra("email");
        aadharNo = getIntent().getStringExtra("aadhar");
        panNo = getIntent().getStringExtra("pan");
        tempValue = getIntent().getStringExtra("temp");
        holdingNo= getIntent().getStringExtra("holdingNo");
        isUnderGmc = getIntent().getStringExtra("isUnderGmc");
        holdingNoUlb = getIntent().getStringExtra("holdingNoULB");
        isUnderUlb = getIntent().getStringExtra("isUnderULB");

        mobNoView = findViewById(R.id.mobNoShowN);
        // The text is built by string concatenation, so a missing "mob" extra shows up as the word
        // null in this prompt.
        mobNoView.setText("Not " + mobileNo + " ? Use another mobile no.");

        mobNoView.setOnClickListener(new ClickDispatcher(20, this));

        // Resend and submit use the same listener class with the same six boxes in the same order,
        // differing only in the final argument (0 here, 1 for submit). A change to the boxes must
        // be made in both calls.
        resendOtpView.setOnClickListener(new OtpSubmitClickListener(this, editText1,
                editText2, editText3, editText4, editText5, editText6, 0));

        submitButton.setOnClickListener(new OtpSubmitClickListener(this, editText1, editText2,
                editText3, editText4, editText5, editText6, 1));

        // Each of the first five boxes is paired with the box after it and its own index, 0 to 4.
        // The sixth box gets no watcher, so the chain ends there.
        editText1.addTextChangedListener(new OtpFocusWatcher(editText2, 0));
        editText2.addTextChangedListener(new OtpFocusWatcher(editText3, 1));
        editText3.addTextChangedListener(new OtpFocusWatcher(editText4, 2));
        editText4.addTextChangedListener(new OtpFocusWatcher(editText5, 3));
        editText5.addTextChangedListener(new OtpFocusWatcher(editText6, 4));

        // Hand the OTP fields to the receiver
        new OTPReceiver();
        // Only the static assignments matter here; each new OTPReceiver instance is dropped at
        // once. The static fields are cleared in onDestroy if they still hold these views.
        OTPReceiver.otpBox1 = editText1;
        new OTPReceiver();
        OTPReceiver.otpBox2 = editText2;
        new OTPReceiver();
        OTPReceiver.otpBox3 = editText3;
        new OTPReceiver();
        OTPReceiver.otpBox4 = editText4;
        new OTPReceiver();
        OTPReceiver.otpBox5 = editText5;
        new OTPReceiver();
        OTPReceiver.otpBox6 = editText6;

    }

    @Override
    protected final void onDestroy() {
        // Looks up the boxes by the same ids used in onCreate, so the views passed are the
        // instances stored in OTPReceiver's fields. This happens before super.onDestroy.
        OTPReceiver.release(findViewById(R.id.otpN1), findViewById(R.id.otpN2), findViewById(R.id.otpN3),
                findViewById(R.id.otpN4), findViewById(R.id.otpN5), findViewById(R.id.otpN6));
        super.onDestroy();
    }
}
