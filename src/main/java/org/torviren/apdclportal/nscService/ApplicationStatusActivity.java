/*
 * Offers a search by application number for the sub-division passed in the launching intent.
 * onCreate binds the number field, the search button and a status layout to public fields and
 * hands the button's click work to ClickDispatcher with code 16 and this activity. A touch outside
 * a focused text box closes the keyboard.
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

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.actions.ActivityHelper;
import app.ui.actions.ClickDispatcher;
import androidx.appcompat.app.AppCompatActivity;

import org.torviren.apdclportal.R;

import ui.WindowUtils;

public class ApplicationStatusActivity extends AppCompatActivity {

    /**
     * Taken from the "sub" extra; null if the caller did not supply it.
     */
    public String subDivision;
    public EditText applicationNoEdit;
    public Button searchButton;
    /**
     * Kept as a field so the search handler can reach this layout.
     */
    public ConstraintLayout statusLayout;
    public final String baseUrl = "https://api.portal.example/service/";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_status);
        ActivityHelper.applyTheme();
        getIntent().getStringExtra("dist");
        subDivision = getIntent().getStringExtra("sub");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarApplication);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        applicationNoEdit = (EditText) findViewById(R.id.appl_no_ET);
        searchButton = (Button) findViewById(R.id.search_btn);
        statusLayout = (ConstraintLayout) findViewById(R.id.appStatusLayout);

        // Click handling is delegated to a shared dispatcher, selected by 16, with this activity
        // passed in so it can read the typed number and the sub-division.
        searchButton.setOnClickListener(
                new ClickDispatcher(16, this));
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    // Hides the keyboard when a touch lands outside the focused text field.
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Without a focused view nothing needs closing.
        View v = getCurrentFocus();
        if (v == null)
            return super.dispatchTouchEvent(ev);

        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (v instanceof EditText && !WindowUtils.isFromPackage(v, "android.webkit.")) {
                int scrcoords[] = new int[2];
                v.getLocationOnScreen(scrcoords);

                // Raw screen position is moved into parent coordinates to test it against the
                // focused field's bounds.
                float x = ev.getRawX() + v.getLeft() - scrcoords[0];
                float y = ev.getRawY() + v.getTop() - scrcoords[1];

                if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom()) {
                    View w = getWindow() != null ? getWindow().getDecorView() : null;
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null && w != null) {
                        // Hiding the keyboard and clearing focus happen only when both the input
                        // manager and the window exist.
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        findViewById(android.R.id.content).clearFocus();
                    }
                }
            }
        }

        // The touch is always forwarded after the check.
        return super.dispatchTouchEvent(ev);
    }

}
