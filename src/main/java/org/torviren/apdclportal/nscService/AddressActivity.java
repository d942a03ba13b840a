/*
 * Collects a new-connection applicant's postal and contact details. Values chosen on the previous
 * screen (district, sub-division, category, load, names, holding numbers, GMC/ULB flags) arrive as
 * intent extras and are kept in public fields. Those fields, the public input widgets and the two
 * patterns are exposed to ClickDispatcher, to which the Continue button's click work is delegated
 * with code 15. The district box is prefilled, and an extra section is shown only for three
 * category codes. A touch outside the focused text box closes the keyboard.
 */
package org.torviren.apdclportal.nscService;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.ui.actions.ActivityHelper;
import app.ui.actions.ClickDispatcher;
import androidx.appcompat.app.AppCompatActivity;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.AES256Encyption;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import ui.WindowUtils;

public class AddressActivity extends AppCompatActivity {

    public Button continueButton;
    /**
     * Layouts kept as fields are the ones that get a hint from a string resource here; the others
     * are only looked up as locals in onCreate.
     */
    public TextInputLayout villLayout,postLayout,policeLayout,areaLayout,districtLayout,pinLayout,mobileLayout;
    public TextInputEditText villEdit;
    public EditText houseNoEdit,byLaneEdit,roadEdit,areaEdit,postEdit,policeEdit,districtEdit,pinEdit,mobileEdit,emailEdit,aadharEdit,panEdit,noOfDaysEdit;
    /**
     * Starts empty rather than null.
     */
    public String pendingText = "";
    public final String emailPattern = "^[A-Za-z0-9+_.-]+@(.+)$";
    /**
     * Exactly ten digits with nothing else, e.g. "9876543210" passes and "+919876543210" fails.
     */
    public final String mobilePattern = "^\\d{10}$";
    public final String baseUrl = "https://api.portal.example/service/";
    /**
     * Filled once from the intent extras in onCreate and held so the Continue handler can send
     * them on with the typed address.
     */
    public String district,subDivision,consumerName,connectedLoad,category,fatherName,connectionType,gstNumber,holdingNo, holdingNoUlb, underGmcFlag, underUlbFlag;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);

        AES256Encyption encryptor = new AES256Encyption();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarAdd);
        ActivityHelper.applyTheme();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SharedEncryptedPreferences application = (SharedEncryptedPreferences) getApplication();
        TextInputLayout houseLayout = (TextInputLayout) findViewById(R.id.houseNoView);
        TextInputLayout byLaneLayout = (TextInputLayout) findViewById(R.id.byLaneView);
        TextInputLayout roadLayout = (TextInputLayout) findViewById(R.id.roadView);
        areaLayout = (TextInputLayout) findViewById(R.id.areaView);
        postLayout = (TextInputLayout) findViewById(R.id.postView);
        villLayout = (TextInputLayout) findViewById(R.id.villView);
        policeLayout = (TextInputLayout) findViewById(R.id.policeView);
        districtLayout = (TextInputLayout) findViewById(R.id.districtView);
        pinLayout = (TextInputLayout) findViewById(R.id.pinNoView);
        mobileLayout = (TextInputLayout) findViewById(R.id.mobileNoView);
        TextInputLayout emailLayout = (TextInputLayout) findViewById(R.id.emailView);
        TextInputLayout aadharLayout = (TextInputLayout) findViewById(R.id.aadharView);
        TextInputLayout panLayout = (TextInputLayout) findViewById(R.id.panNoView);
        TextInputLayout tempView = (TextInputLayout) findViewById(R.id.tempView);

        district = getIntent().getStringExtra("dist");
        subDivision = getIntent().getStringExtra("sub");
        category = getIntent().getStringExtra("cat");
        connectedLoad = getIntent().getStringExtra("load");
        consumerName = getIntent().getStringExtra("name");
        fatherName = getIntent().getStringExtra("father");
        connectionType = getIntent().getStringExtra("type");
        gstNumber= getIntent().getStringExtra("gstn");
        holdingNo = getIntent().getStringExtra("holdingNo");
        holdingNoUlb = getIntent().getStringExtra("holdingNoULB");
        underGmcFlag = getIntent().getStringExtra("isUnderGmc");
        underUlbFlag = getIntent().getStringExtra("isUnderULB");

        houseNoEdit = (EditText) findViewById(R.id.house_ET);
        byLaneEdit = (EditText) findViewById(R.id.by_lane_ET);
        roadEdit = (EditText) findViewById(R.id.road_ET);
        areaEdit = (EditText) findViewById(R.id.area_ET);
        // Hints go through Html.fromHtml so the string resources can carry inline markup; the
        // district hint is plain text.
        areaLayout.setHint(Html.fromHtml(getString(R.string.area)));
        villEdit = (TextInputEditText) findViewById(R.id.vill_ET);
        villLayout.setHint(Html.fromHtml(getString(R.string.village)));
        postEdit = (EditText) findViewById(R.id.post_ET);
        postLayout.setHint(Html.fromHtml(getString(R.string.post)));
        policeEdit = (EditText) findViewById(R.id.police_ET);
        policeLayout.setHint(Html.fromHtml(getString(R.string.police)));
        districtEdit = (EditText) findViewById(R.id.district_ET);
        districtLayout.setHint("District");
        pinEdit = (EditText) findViewById(R.id.pin_ET);
        pinLayout.setHint(Html.fromHtml(getString(R.string.pin)));
        mobileEdit = (EditText) findViewById(R.id.mobile_ET);
        mobileLayout.setHint(Html.fromHtml(getString(R.string.mob)));
        emailEdit = (EditText) findViewById(R.id.email_ET);
        aadharEdit = (EditText) findViewById(R.id.aadhar_ET);
        panEdit = (EditText) findViewById(R.id.pan_ET);
        noOfDaysEdit = (EditText) findViewById(R.id.no_of_days_ET);
        continueButton = (Button) findViewById(R.id.conti_btn);

        // The district comes from the "dist" extra rather than from user entry; a missing extra
        // leaves the box empty.
        districtEdit.setText(district);



        // The intent must carry "cat", since equals is called on it directly; codes "54", "55" and
        // "69" show the extra section, and any other code hides it with GONE so it takes no space.
        if(category.equals("54") || category.equals("55") || category.equals("69")) {
            tempView.setVisibility(View.VISIBLE);
        } else {
            tempView.setVisibility(View.GONE);
        }

        // Click handling is delegated to a shared dispatcher, selected by 15, with this activity
        // passed in so it can reach the public fields.
        continueButton.setOnClickListener(
                new ClickDispatcher(15, this));

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen instead of going to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    // Hides the keyboard when a touch lands outside the focused text field.
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // With no focused view there is no keyboard to close, so the event passes straight
        // through.
        View v = getCurrentFocus();
        if (v == null)
            return super.dispatchTouchEvent(ev);

        // Only finger-up and move are checked, so a touch-down alone never closes the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Web content text boxes are skipped and keep their own keyboard handling.
            if (v instanceof EditText && !WindowUtils.isFromPackage(v, "android.webkit.")) {
                int scrcoords[] = new int[2];
                v.getLocationOnScreen(scrcoords);

                // Raw screen position minus the view's screen origin gives the offset inside the
                // view, and adding getLeft/getTop moves it into the parent's coordinates used by
                // the bounds test; e.g. view left 20, right 220, screen x 100, raw x 350 gives x =
                // 270, outside.
                float x = ev.getRawX() + v.getLeft() - scrcoords[0];
                float y = ev.getRawY() + v.getTop() - scrcoords[1];

                if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom()) {
                    View w = getWindow() != null ? getWindow().getDecorView() : null;
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null && w != null) {
                        // Hides the keyboard and clears focus from the content root so it does not
                        // come back on the same field.
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        findViewById(android.R.id.content).clearFocus();
                    }
                }
            }
        }

        // The event is always forwarded, so a touch that closes the keyboard still reaches its
        // target.
        return super.dispatchTouchEvent(ev);
    }
}
