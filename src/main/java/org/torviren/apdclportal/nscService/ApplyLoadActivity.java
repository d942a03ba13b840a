/*
 * Sets up a screen with a load field, a category spinner and a continue button. onCreate reads the
 * district and sub codes from the launching Intent, starts a NetworkTask bound to this activity,
 * and gives two views listeners that also hold this activity. Widgets, codes and maps are public
 * fields, so any object handed this activity can reach them.
 */
package org.torviren.apdclportal.nscService;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.nsc.ui.ApplyLoadClickListener;

import com.google.android.material.textfield.TextInputLayout;

import app.ui.actions.ActivityHelper;

import app.tiles.NetworkTask;

import java.util.HashMap;

import org.torviren.apdclportal.R;

import ui.WindowUtils;

public class ApplyLoadActivity extends AppCompatActivity {
    public TextInputLayout loadInputLayout;
    public Spinner categorySpinner;
    public Button continueButton;
    public EditText loadEditText;
    public String district, subCode;

    /**
     * Raw-typed and final, so the same two map instances last for the activity's life; this class
     * creates them but never adds entries.
     */
    public final HashMap loadMap = new HashMap();
    public final HashMap categoryMap = new HashMap();

    public final String baseUrl = "https://www.power-portal.example/api/";

    // Hides the soft keyboard when a touch lands outside the focused EditText.
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {

        View v = getCurrentFocus();

        // Only UP and MOVE events are checked, so a DOWN on its own never hides the keyboard.
        // Focused views that WindowUtils.isFromPackage matches to "android.webkit." are left alone.
        if (v != null &&
                (ev.getAction() == MotionEvent.ACTION_UP ||
                        ev.getAction() == MotionEvent.ACTION_MOVE) &&
                v instanceof EditText &&
                !WindowUtils.isFromPackage(v, "android.webkit.")) {
            int[] scrcoords = new int[2];
            v.getLocationOnScreen(scrcoords);

            // Moves the raw screen touch into the parent's coordinates so it can be tested against
            // getLeft to getBottom; e.g. a field at screen x 100 with left 20, touched at raw x
            // 90, gives 90 + 20 - 100 = 10, below 20, so the keyboard is hidden.
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];

            if (x < v.getLeft() ||
                    x > v.getRight() ||
                    y < v.getTop() ||
                    y > v.getBottom()) {

                Window w = getWindow();
                if (w != null) {
                    w.getDecorView();
                    InputMethodManager imm =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        // Clearing focus on the content root drops it from the field once the
                        // keyboard is gone.
                        findViewById(android.R.id.content).clearFocus();
                    }
                }
            }
        }
        // The event is never consumed here, so the touch still reaches the views under it.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_load);
        Toolbar myToolbar = findViewById(R.id.toolbar16);
        ActivityHelper.applyTheme();
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadInputLayout = (TextInputLayout)findViewById(R.id.loadView);
        categorySpinner = (Spinner)findViewById(R.id.category_spn);
        // Both extras are stored before the task below is started with this activity, so they are
        // already set when it runs.
        district = getIntent().getStringExtra("dist");
        subCode = getIntent().getStringExtra("sub");
        new NetworkTask(ApplyLoadActivity.this).execute(new String[0]);
        
        continueButton = (Button)findViewById(R.id.continue_btn);
        loadEditText = (EditText)findViewById(R.id.load_ET);
        final TextView loadSlab = (TextView) findViewById(R.id.view_TVBTN);
        // loadSlab and the continue button share one listener class and this activity; only the
        // integer 0 or 1 tells them apart.
        loadSlab.setOnClickListener(new ApplyLoadClickListener(ApplyLoadActivity.this,0));
        continueButton.setOnClickListener(new ApplyLoadClickListener(ApplyLoadActivity.this,1));


    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item){
        // The up arrow enabled in onCreate arrives as android.R.id.home and finishes this
        // activity; other items get the default handling.
        if (item.getItemId() == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
