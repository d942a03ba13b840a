/*
 * Collects applicant details and holding-number answers for the category passed in the Intent.
 * onCreate looks up every widget, reads the district, sub, category and load extras, shows or
 * hides the first holding question by category, and attaches shared listener classes that each get
 * this activity plus an index. Widgets, flags, retry counters and a Timer are public fields, so
 * those listener objects can reach this activity's state. Touches outside a focused field close
 * the keyboard, and onDestroy cancels the Timer.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.nsc.ui.ConsClickListener;
import app.nsc.ui.ConsTextWatcher;
import app.nsc.ui.RadioCheckListener;

import app.ui.actions.ActivityHelper;

import java.util.Timer;

import org.torviren.apdclportal.R;

import ui.WindowUtils;

public class ConsDetailsActivity extends AppCompatActivity {

    public EditText nameEditText, fatherEditText, gstnEditText, holdingNoEditText,
            holdingNoUlbEditText;
    public Spinner typeSpinner;
    public String dist, sub, cat, load;
    public Button continueButton;
    public TextView findHoldingNoText;
    public String holdingUlbFlag = "N";
    public ConstraintLayout holdingNoLayout, holdingNoUlbLayout;
    public ImageView validateHoldingIcon, validateHoldingUlbIcon;
    public ProgressBar holdingProgress, holdingUlbProgress;
    /**
     * Created with the activity, so each instance owns one Timer and its background thread until
     * onDestroy.
     */
    public Timer timer = new Timer();
    public LinearLayout ulbLayout;
    public RadioGroup holdingGroup, holdingUlbGroup;
    public RadioButton holdingNoRadio, holdingYesRadio,
            holdingUlbNoRadio, holdingUlbYesRadio;
    public TextView gmcQuestion;
    /**
     * Stays null after onCreate unless the category is 49, 51 or 75, where it is set to "N";
     * holdingUlbFlag, by contrast, starts as "N".
     */
    public String holdingFlag;
    public ImageView holdingTooltipIcon, holdingUlbTooltipIcon;
    /**
     * Both start at 0 for each new activity instance; nothing in this class changes them.
     */
    public Integer holdingRetryCount = 0;
    public Integer holdingUlbRetryCount = 0;
    public final String holdingSearchUrl = "https://gmcpropertytax.com/ptax/Search_Holding_no";
    public String holdingNoUlbValue;
    public String holdingNoGmc;


    // Hides the soft keyboard when a touch lands outside the focused EditText.
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {

        View v = getCurrentFocus();

        if (v != null &&
                (ev.getAction() == MotionEvent.ACTION_UP ||
                        ev.getAction() == MotionEvent.ACTION_MOVE) &&
                v instanceof EditText &&
                !WindowUtils.isFromPackage(v, "android.webkit.")) {
            int[] scrcoords = new int[2];
            v.getLocationOnScreen(scrcoords);

            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            // Converts the raw touch into the parent's coordinates: a field at screen y 300 with
            // top 40, touched at raw y 500, gives 500 + 40 - 300 = 240; with a bottom of 100 that
            // is past the bottom, so the keyboard is hidden.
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
                        // Clearing focus on the content root drops it from the field as well.
                        findViewById(android.R.id.content).clearFocus();
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cons_details);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbarCons);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ActivityHelper.applyTheme();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        nameEditText = (EditText) findViewById(R.id.name_ET);
        fatherEditText = (EditText) findViewById(R.id.father_ET);
        gstnEditText = (EditText) findViewById(R.id.gstn_ET);
        typeSpinner = (Spinner) findViewById(R.id.type_Spn);
        continueButton = (Button) findViewById(R.id.cont_btn);
        findHoldingNoText = (TextView) findViewById(R.id.findHoldingNoTV);
        holdingNoEditText = (EditText) findViewById(R.id.holdingNoET);
        holdingNoUlbEditText = (EditText) findViewById(R.id.holdingNoULBET);
        holdingNoLayout = (ConstraintLayout) findViewById(R.id.holdingNoLayout);
        holdingNoUlbLayout = (ConstraintLayout) findViewById(R.id.holdingNoULBLayout);
        validateHoldingIcon = (ImageView) findViewById(R.id.validateHolding);
        validateHoldingUlbIcon = (ImageView) findViewById(R.id.validateHoldingULB);
        holdingGroup = (RadioGroup) findViewById(R.id.holding_rg);
        ulbLayout = (LinearLayout) findViewById(R.id.ULBLayout);
        holdingUlbGroup = (RadioGroup) findViewById(R.id.holdingULB_rg);
        gmcQuestion = (TextView) findViewById(R.id.GMCQuestion);
        TextView ulbQuestion = (TextView) findViewById(R.id.ULBQuestion);
        holdingNoRadio = (RadioButton) findViewById(R.id.HoldingNo);
        holdingUlbNoRadio = (RadioButton) findViewById(R.id.HoldingULBNo);
        holdingYesRadio = (RadioButton) findViewById(R.id.HoldingYes);
        holdingUlbYesRadio = (RadioButton) findViewById(R.id.HoldingULBYes);
        holdingProgress = (ProgressBar) findViewById(R.id.progressBar11);
        holdingUlbProgress = (ProgressBar) findViewById(R.id.progressBar11ULB);
        holdingTooltipIcon = (ImageView) findViewById(R.id.holdingTooltip);
        holdingUlbTooltipIcon = (ImageView) findViewById(R.id.holdingULBTooltip);

        dist = getIntent().getStringExtra("dist");
        sub = getIntent().getStringExtra("sub");
        cat = getIntent().getStringExtra("cat");
        // cat is dereferenced right below, so a launch without the "cat" extra throws
        // NullPointerException.
        load = getIntent().getStringExtra("load");

        // Categories 49, 51 and 75 skip the holding number question.
        if (cat.equals("49") || cat.equals("51") || cat.equals("75")) {
            gmcQuestion.setVisibility(View.GONE);
            holdingGroup.setVisibility(View.GONE);
            holdingFlag = "N";
            // The field is cleared before the text watchers are attached further down, so this
            // setText does not reach ConsTextWatcher.
            holdingNoEditText.setText("");
        } else {
            // Every other code, including any not listed above, shows the question and leaves
            // holdingFlag for the listeners to set.
            gmcQuestion.setVisibility(View.VISIBLE);
            holdingGroup.setVisibility(View.VISIBLE);
        }

        // Index 0 goes to holdingGroup and 1 to holdingUlbGroup; the text watchers below split the
        // two holding fields the same way.
        holdingGroup.setOnCheckedChangeListener(new RadioCheckListener(ConsDetailsActivity.this, 0));
        holdingUlbGroup.setOnCheckedChangeListener(new RadioCheckListener(ConsDetailsActivity.this, 1));


        // One ConsClickListener class serves eight views, told apart by index: 0 for continue, 1
        // to 4 for the four radio buttons, 5 for the find text, and 6 and 7 for the two tooltip
        // icons.
        holdingNoRadio.setOnClickListener(new ConsClickListener(ConsDetailsActivity.this, 1));
        holdingYesRadio.setOnClickListener(new ConsClickListener(ConsDetailsActivity.this, 2));
        holdingUlbNoRadio.setOnClickListener(new ConsClickListener(ConsDetailsActivity.this, 3));
        holdingUlbYesRadio.setOnClickListener(new ConsClickListener(ConsDetailsActivity.this, 4));
        findHoldingNoText.setOnClickListener(new ConsClickListener(ConsDetailsActivity.this, 5));
        holdingTooltipIcon.setOnClickListener(new ConsClickListener(ConsDetailsActivity.this, 6));
        holdingUlbTooltipIcon.setOnClickListener(new ConsClickListener(ConsDetailsActivity.this, 7));
        holdingNoEditText.addTextChangedListener(new ConsTextWatcher(ConsDetailsActivity.this, 0));
        holdingNoUlbEditText.addTextChangedListener(new ConsTextWatcher(ConsDetailsActivity.this, 1));
        continueButton.setOnClickListener(new ConsClickListener(ConsDetailsActivity.this, 0));
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the activity; other items take the default path.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A cancelled Timer cannot be reused and drops any task still scheduled on it, so nothing
     * queued from this screen runs after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        // Stops this instance's timer thread so it does not outlive the activity.
        timer.cancel();
        super.onDestroy();
    }
}
