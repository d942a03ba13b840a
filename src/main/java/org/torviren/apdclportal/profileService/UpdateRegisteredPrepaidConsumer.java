/*
 * Shows the consumer number passed in the launching Intent above a mobile number input, for the
 * prepaid variant of the registration update screen. Of the extras, only consNo is kept in a
 * field. The update button's taps go to a ClickDispatcher built with code 29 and this activity.
 * Touches outside a focused text field close the soft keyboard.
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

public class UpdateRegisteredPrepaidConsumer extends AppCompatActivity {

    public TextInputEditText mobileNoInput;
    public String consNo;
    public Button updateButton;
    public TextView consNoView;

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
            // Raw screen coordinates are shifted by the view's own offset so they can be compared
            // with getLeft/getRight; e.g. screen x 50, left 10, raw x 200 gives x = 160, inside
            // when right is at least 160.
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
        // The event is always passed on, so the touch still reaches the view under it.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The prepaid layout supplies the three views looked up next, so it must be set first.
        setContentView(R.layout.activity_update_registered_prepaid_consumer);

        consNoView = findViewById(R.id.registerConsNoTVPrepaid);
        updateButton = findViewById(R.id.regsiterUpdateBtnPrepaid);
        mobileNoInput = findViewById(R.id.mobileNoTIETPrepaid);

        Intent intent = getIntent();
        consNo = intent.getStringExtra("consNo");
        // The name, type and email extras are read into locals and go no further than this method.
        String consName = intent.getStringExtra("consName");
        String consType = intent.getStringExtra("consType");
        String email = intent.getStringExtra("email");

        Calendar today = Calendar.getInstance();

        consNoView.setText(consNo);

        // Code 29 and this activity are handed to the dispatcher, which then has access to consNo
        // and mobileNoInput through these public fields.
        updateButton.setOnClickListener(new ClickDispatcher(29, this));
    }
}
