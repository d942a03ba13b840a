/*
 * Shows a screen where the user types an application number and presses a search button, and the
 * tap is handed to a ClickDispatcher built with code 14 and a reference to this activity, through
 * which it can read the public fields. onCreate must run first: it stores a prefix of the "consNo"
 * intent extra in consumerPrefix, binds the shared encrypted preferences and the two views, and
 * turns the bars and button green when the stored "netMeterFlag" is "1". dispatchTouchEvent
 * screens each touch to dismiss the keyboard, and the toolbar's up arrow closes the screen.
 */
package org.torviren.apdclportal.changeProcessService;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import app.ui.actions.ClickDispatcher;
import app.ui.actions.ActivityHelper;

import android.content.SharedPreferences;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import ui.WindowUtils;

public class CpApplicationStatusActivity extends AppCompatActivity {
    /**
     * Taken from the application object, which must be a SharedEncryptedPreferences or the cast in
     * onCreate throws ClassCastException.
     */
    public SharedPreferences prefs;
    public EditText applicationNoField;
    public Button searchButton;

    /**
     * First three characters of the consumer number passed in by the caller.
     */
    public String consumerPrefix;
    public final String baseUrl = "https://service.example/api/"; // API base URL

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        final View view = getCurrentFocus();

        // Only finger-up and move events on a focused EditText are examined, and views that match
        // the "android.webkit." class prefix test are left alone.
        if ((ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE)
                && (view instanceof EditText
                && !WindowUtils.startsWithClassPrefix(view, "android.webkit."))) {

            final int[] coordinates = new int[2];
            view.getLocationOnScreen(coordinates);

            // Converts the raw screen touch into the parent's coordinates so it can be compared
            // with getLeft and getRight. Example: a view with left 20 drawn at screen x 100 and a
            // touch at rawX 150 gives x = 150 + 20 - 100 = 70.
            final float x = ev.getRawX() + view.getLeft() - coordinates[0];
            final float y = ev.getRawY() + view.getTop() - coordinates[1];

            // Hide the keyboard when the touch lands outside the focused field
            if (x < view.getLeft() || x > view.getRight() || y < view.getTop() || y > view.getBottom()) {
                if (getWindow() != null) {
                    // The decor view's token identifies this window to the input method manager.
                    // Focus is then cleared from the content root so the field no longer holds it.
                    final IBinder windowToken = getWindow().getDecorView().getWindowToken();
                    final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputManager != null) {
                        inputManager.hideSoftInputFromWindow(windowToken, 0);
                        findViewById(android.R.id.content).clearFocus();
                    }
                }
            }
        }
        // The event is always passed on, so the touched view still receives it after the keyboard
        // is hidden.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_application_status_activity);

        ActivityHelper.applyTheme();

        Toolbar actionBar = findViewById(R.id.toolbarApplicationCP);

        setSupportActionBar(actionBar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent callerIntent = getIntent();

        // Extract the consumer prefix and initialize shared preferences
        consumerPrefix = callerIntent.getStringExtra("consNo").substring(0, 3);
        prefs = ((SharedEncryptedPreferences) getApplication()).prefs;

        // Initialize views
        applicationNoField = findViewById(R.id.appl_no_ETCP);
        searchButton = findViewById(R.id.search_btnCP);

        callerIntent.getStringExtra("mobileNo");

        // Net-metering consumers get the green colour scheme
        String netMeterFlag = prefs.getString("netMeterFlag", "0");
        // Only the exact string "1" enables the green scheme. A missing key reads as "0".
        if (netMeterFlag.equals("1")) {
            WindowUtils.applyStatusBar(getWindow(),
                    Integer.MIN_VALUE,
                    "#006241",
                    "#006241",
                    actionBar);
            searchButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#006241")));
        }
        searchButton.setOnClickListener(new ClickDispatcher(14, this));
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar's up arrow closes this screen, and returning true marks the event as
        // handled.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
