/*
 * Sets up a screen holding two spinners and a proceed button under a toolbar with an up arrow.
 * onCreate starts a DocumentFetchTask at once and gives the button and the first spinner to shared
 * dispatcher and listener classes, selected by index. Touches that land outside a focused text
 * field hide the soft keyboard.
 */
package org.torviren.apdclportal.nscService;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import app.nsc.ui.ItemSelectListener;

import app.nsc.ui.DocumentFetchTask;

import app.ui.actions.ActivityHelper;
import app.ui.actions.ClickDispatcher;
import androidx.appcompat.app.AppCompatActivity;

import org.torviren.apdclportal.R;

import ui.WindowUtils;

public class GetSubDivisionActivity extends AppCompatActivity {
    public Spinner divisionSpinner;
    public Spinner subDivisionSpinner;

    public Button proceedButton;

    public String consumerNo;

    public final String baseUrl = "https://portal.example/" + "myBijulee/";

    /**
     * This runs on ACTION_UP and ACTION_MOVE while an EditText outside android.webkit has focus.
     * The raw screen point is shifted into the field's parent coordinates by adding getLeft/getTop
     * and subtracting the field's screen position. For example, a field at screen x 100 with left
     * 20, touched at raw x 50, gives 50 + 20 - 100 = -30, which is left of 20, so the keyboard is
     * hidden. The event is always passed on to super.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        View v = getCurrentFocus();
        if ( v != null && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) && v instanceof EditText && !WindowUtils.startsWithClassPrefix(v, "android.webkit.")) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            float x = event.getRawX() + v.getLeft() - scrcoords[0];
            float y = event.getRawY() + v.getTop() - scrcoords[1];
            // Hide the keyboard when touching outside the focused field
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
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_sub_division);
        Toolbar toolbar = findViewById(R.id.toolbarSubDiv);
        ActivityHelper.applyTheme();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        divisionSpinner = findViewById(R.id.disSpn111);
        subDivisionSpinner = findViewById(R.id.subDiv_spn);
        proceedButton = findViewById(R.id.proceed_btn);

        // The value arrives under the extra key "no" and is null if the caller did not set it.
        consumerNo = getIntent().getStringExtra("no");

        proceedButton.setOnClickListener(new ClickDispatcher(18,this));
        // The fetch starts as soon as the screen is created, with an empty argument array.
        new DocumentFetchTask(this,0).execute(new String[0]);


        divisionSpinner.setOnItemSelectedListener(new ItemSelectListener(6,this));
    }

    /**
     * Returns true only when a ConnectivityManager exists and reports an active network that is
     * connected. A missing service or no active network gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }
        return false;
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish(); // Close the activity
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
