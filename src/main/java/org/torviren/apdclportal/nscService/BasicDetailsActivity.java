/*
 * Loads the values passed as Intent extras, builds a short and a full address string from them,
 * and wires four radio groups and a submit button. Every value sits in a public field, and each
 * listener is constructed with this activity plus an index, so any of them can read what onCreate
 * stored. onCreate must therefore run before any of those listeners can act on the fields. Touches
 * outside a focused field close the keyboard, and the up arrow finishes the screen.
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
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.nsc.ui.BasicDetailsRadioListener;

import app.ui.actions.ClickDispatcher;
import app.ui.actions.ActivityHelper;

import org.torviren.apdclportal.R;

import ui.WindowUtils;

public class BasicDetailsActivity extends AppCompatActivity {
    /**
     * Filled from Intent extras in onCreate; getStringExtra gives null for a missing key, and
     * house, byLane and road are then dereferenced with equals, so those three extras must be
     * present.
     */
    public String dist, sub, cat, load, name, father, type, gstn, house, byLane, road, area,
            village, post, police, pin, mobile, email, aadhar, pan, fullAddress, shortAddress, temp,
            holdingNo, isUnderGmc, holdingNoUlb, isUnderUlb;
    public RadioGroup ownerGroup, distanceGroup, dueGroup, existingGroup;
    /**
     * Each starts as "M"; nothing in this class assigns them again.
     */
    public String ownerSex = "M", distanceSex = "M", dueSex = "M", existingSex = "M";
    public LinearLayout consNoLayout, consLoadLayout;
    public EditText consNoEditText, consLoadEditText;
    public Button submitButton;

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

            // Converts the raw touch to the parent's coordinates so it can be compared with the
            // field's bounds below.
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
                        // Drops focus from the field once the keyboard is hidden.
                        findViewById(android.R.id.content).clearFocus();
                    }
                }
            }
        }
        // Returned without consuming the event, so the touch still reaches the views.
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_details);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbarBasic);
        setSupportActionBar(myToolbar);
        ActivityHelper.applyTheme();
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Some keys are short forms ("vill", "mob", "holdingNoULB", "isUnderULB"), so a field and
        // its key do not always share a name.
        dist = getIntent().getStringExtra("dist");
        sub = getIntent().getStringExtra("sub");
        cat = getIntent().getStringExtra("cat");
        load = getIntent().getStringExtra("load");

        name = getIntent().getStringExtra("name");
        father = getIntent().getStringExtra("father");
        type = getIntent().getStringExtra("type");
        gstn = getIntent().getStringExtra("gstn");

        house = getIntent().getStringExtra("house");
        byLane = getIntent().getStringExtra("byLane");
        road = getIntent().getStringExtra("road");
        area = getIntent().getStringExtra("area");
        village = getIntent().getStringExtra("vill");
        post = getIntent().getStringExtra("post");
        police = getIntent().getStringExtra("police");
        pin = getIntent().getStringExtra("pin");
        mobile = getIntent().getStringExtra("mob");
        email = getIntent().getStringExtra("email");
        aadhar = getIntent().getStringExtra("aadhar");
        pan = getIntent().getStringExtra("pan");
        temp = getIntent().getStringExtra("temp");
        holdingNo = getIntent().getStringExtra("holdingNo");
        isUnderGmc = getIntent().getStringExtra("isUnderGmc");
        holdingNoUlb = getIntent().getStringExtra("holdingNoULB");
        isUnderUlb = getIntent().getStringExtra("isUnderULB");

        consNoLayout = (LinearLayout) findViewById(R.id.consNo_TV);
        consNoEditText = (EditText) findViewById(R.id.consNo_ET);
        consLoadLayout = (LinearLayout) findViewById(R.id.consLoad_TV);
        consLoadEditText = (EditText) findViewById(R.id.consLoad_ET);
        ownerGroup = (RadioGroup) findViewById(R.id.owner_rg);
        submitButton = (Button) findViewById(R.id.formSubmit_btn);
        distanceGroup = (RadioGroup) findViewById(R.id.distance_rg);
        dueGroup = (RadioGroup) findViewById(R.id.due_rg);
        existingGroup = (RadioGroup) findViewById(R.id.existingRadioGrp);
        // Example: house "12", area "Rd", village "Vill", pin "123456" gives "12, Rd, Vill,
        // 123456"; with an empty house the leading part and its comma vanish, giving "Rd, Vill,
        // 123456". Unlike fullAddress it carries village and pin but no district.
        shortAddress = (house.equals("") ? "" : house + ", ") + area + ", " + village + ", " + pin;
        // Empty by-lane or road parts are left out of the address.
        if (!byLane.equals("") && !road.equals("")) {
            // Example: byLane "L1", road "R2", post "P", police "PS", dist "D" gives "L1, R2, P,
            // PS, D".
            fullAddress = byLane + ", " + road + ", " + post + ", " + police + ", " + dist;
        } else if (!byLane.equals("") || !road.equals("")) {
            // Exactly one of byLane and road is non-empty in this branch; the inner tests pick
            // which one leads the string.
            if (byLane.equals("") && !road.equals("")) {
                fullAddress = road + ", " + post + ", " + police + ", " + dist;
            } else if (!byLane.equals("") && road.equals("")) {
                fullAddress = byLane + ", " + post + ", " + police + ", " + dist;
            }
        } else if (byLane.equals("") && road.equals("")) {
            // Reached only when both are empty, leaving just post, police and dist.
            fullAddress = post + ", " + police + ", " + dist;
        }


        // Indexes 0 to 3 tell the four groups apart inside the shared listener class.
        ownerGroup.setOnCheckedChangeListener(new BasicDetailsRadioListener(BasicDetailsActivity.this,0));
        distanceGroup.setOnCheckedChangeListener(new BasicDetailsRadioListener(BasicDetailsActivity.this,1));
        dueGroup.setOnCheckedChangeListener(new BasicDetailsRadioListener(BasicDetailsActivity.this,2));
        existingGroup.setOnCheckedChangeListener(new BasicDetailsRadioListener(BasicDetailsActivity.this,3));
        // The submit button goes through ClickDispatcher with the value 17 and this activity
        // rather than a listener of its own.
        submitButton.setOnClickListener(new ClickDispatcher(17,BasicDetailsActivity.this));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item){
        // The toolbar's up arrow finishes the activity; other menu items fall through to the
        // default.
        if (item.getItemId() == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
