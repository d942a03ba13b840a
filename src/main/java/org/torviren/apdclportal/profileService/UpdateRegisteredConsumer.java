/*
 * Shows the consumer number passed in the launching Intent above a mobile number input, and copies
 * the name, type and email extras into public fields. The update button's taps go to a
 * ClickDispatcher built with code 28 and this activity. Touches outside a focused text field close
 * the soft keyboard and clear focus.
 */
package org.torviren.apdclportal.profileService;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.actions.ClickDispatcher;

import com.google.android.material.textfield.TextInputEditText;

import java.util.Calendar;

import org.torviren.apdclportal.R;

import ui.WindowUtils;

public class UpdateRegisteredConsumer extends AppCompatActivity {

    public TextView consNoView;
    public Button updateButton;
    public TextInputEditText mobileNoInput;
    public final String baseUrl = "https://www.portal.example/service/";
    public String consNo, consType, email, consName;

    // Hides the keyboard when the user touches outside the focused text field
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {

        View v = this.getCurrentFocus();
        if (v != null &&
                (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) &&
                v instanceof EditText &&
                !WindowUtils.isClassInPackage(v, "android.webkit.")) {

            int[] sCoords = new int[2];
            v.getLocationOnScreen(sCoords);
            // The screen touch point is shifted into parent coordinates to match the view's
            // bounds; e.g. a field at screen y 300 with top 40, touched at raw y 500, gives y =
            // 500 + 40 - 300 = 240, which counts as outside when bottom is below 240.
            float x = ev.getRawX() + v.getLeft() - sCoords[0];
            float y = ev.getRawY() + v.getTop() - sCoords[1];

            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom()) {
                if (getWindow() != null) {
                    getWindow().getDecorView();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        findViewById(android.R.id.content).clearFocus();
                    }
                }
            }
        }
        // The event is always dispatched onward, whether or not the keyboard was hidden.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the three view lookups that follow, which would otherwise
        // return null.
        setContentView(R.layout.activity_update_registered_consumer);

        consNoView = findViewById(R.id.registerConsNoTV);
        updateButton = findViewById(R.id.regsiterUpdateBtn);
        mobileNoInput = findViewById(R.id.mobileNoTIET);

        Intent intent = getIntent();
        // Each absent extra leaves its field null.
        consNo = intent.getStringExtra("consNo");
        consName = intent.getStringExtra("consName");
        consType = intent.getStringExtra("consType");
        email = intent.getStringExtra("email");

        Calendar today = Calendar.getInstance();

        consNoView.setText(consNo);

        // The dispatcher gets this activity, so it can read mobileNoInput and the public fields
        // set above.
        updateButton.setOnClickListener(new ClickDispatcher(28, this));
    }
}
