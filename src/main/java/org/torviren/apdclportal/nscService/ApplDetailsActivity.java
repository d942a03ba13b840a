/*
 * Shows one application's details from values passed in the launching intent and decides which
 * follow-up actions are available. Text fields are filled directly from the extras. The bill
 * button depends only on whether a document link was given. The pay and receipt buttons depend on
 * the status id and the category code. All three buttons share ApplDetailsClickListener, told
 * apart by the indices 0, 1 and 2, and that listener receives this activity with its public
 * fields. A touch outside a focused text box closes the keyboard.
 */
package org.torviren.apdclportal.nscService;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.nsc.ui.ApplDetailsClickListener;

import app.ui.actions.ActivityHelper;
import androidx.appcompat.app.AppCompatActivity;

import org.torviren.apdclportal.R;

import ui.WindowUtils;

public class ApplDetailsActivity extends AppCompatActivity {
    

    /**
     * Copied from intent extras in onCreate; none are changed afterwards in this class.
     */
    public String applicationNo, consumerNo, consumerName, changeType, consumerAddress, mobileNo, connectedLoad, categoryCode;
    /**
     * documentUrl and paymentLink are kept for the click listener; statusId and categoryCode
     * choose the buttons shown.
     */
    public String  documentUrl, paymentLink, applicationStatus, statusId;
    public Button billButton, payHereButton, receiptButton;
    public TextView billLabel, payLabel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appl_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolD);
        ActivityHelper.applyTheme();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        applicationNo = getIntent().getStringExtra("applNo");
        consumerNo = getIntent().getStringExtra("consNo");
        consumerName = getIntent().getStringExtra("consName");
        consumerAddress = getIntent().getStringExtra("consAddress");
        mobileNo = getIntent().getStringExtra("mobNo");
        changeType = getIntent().getStringExtra("changeType");
        connectedLoad = getIntent().getStringExtra("connected_load");
        categoryCode = getIntent().getStringExtra("category_code");
        documentUrl = getIntent().getStringExtra("document");
        paymentLink = getIntent().getStringExtra("paymentLink");
        applicationStatus = getIntent().getStringExtra("applStatus");
        statusId = getIntent().getStringExtra("applStatusId");
        getIntent().getStringExtra("billDeskMsgUrl");

        TextView applicationNoTxtView = (TextView) findViewById(R.id.applNo_tv);
        applicationNoTxtView.setText(applicationNo);
        TextView consumerNoTxtView = (TextView) findViewById(R.id.consNoTV);
        consumerNoTxtView.setText(consumerNo);
        TextView consumerNameTxtView = (TextView) findViewById(R.id.consTypeTV);
        consumerNameTxtView.setText(consumerName);
        TextView consumerAddressTxtView = (TextView) findViewById(R.id.consAddTV);
        consumerAddressTxtView.setText(consumerAddress);
        TextView consumerMobileTxtView = (TextView) findViewById(R.id.changeTV);
        consumerMobileTxtView.setText(mobileNo);
        TextView changeTypeTxtView = (TextView) findViewById(R.id.changeTypeTV);
        changeTypeTxtView.setText(changeType);
        TextView connectedLoadTxtView = (TextView) findViewById(R.id.clTV);
        connectedLoadTxtView.setText(connectedLoad);
        TextView categoryCodeTxtView = (TextView) findViewById(R.id.catCodeTV);
        categoryCodeTxtView.setText(categoryCode);
        TextView applicationStatusTxtView = (TextView) findViewById(R.id.applStatusTV);
        applicationStatusTxtView.setText(applicationStatus);

        billLabel =findViewById(R.id.billTV);
        payLabel = findViewById(R.id.payTV);
        billButton = (Button) findViewById(R.id.billBtn);
        payHereButton = (Button) findViewById(R.id.payHereBtn);
        receiptButton = (Button) findViewById(R.id.payRecptBtn);

        // statusId, categoryCode and paymentLink must be present in the intent, since they are
        // logged and compared by calling equals on them directly.
        Log.d("applStatusId", statusId);
        Log.d("catCode", categoryCode);
        Log.d("payment", paymentLink);

        // A document counts as missing when the extra is absent, empty, or the text "null" in any
        // case, which then shows the label in place of the bill button.
        if((documentUrl ==null || documentUrl.equalsIgnoreCase("null") || documentUrl.equals(""))){
            billButton.setVisibility(View.GONE);
            billLabel.setVisibility(View.VISIBLE);
        }
        else{
            billButton.setVisibility(View.VISIBLE);
            billLabel.setVisibility(View.GONE);
        }

        // Status "14" offers payment and "10" or "15" offer a receipt, but categories "54", "55"
        // and "69" always get the label instead; e.g. status "10" with category "12" shows only
        // the receipt button, while status "14" with "55" shows only the label.
        if (statusId.equals("14")) {
            if (categoryCode.equals("54") || categoryCode.equals("55") || categoryCode.equals("69")) {
                payHereButton.setVisibility(View.GONE);
                receiptButton.setVisibility(View.GONE);
                payLabel.setVisibility(View.VISIBLE);
            } else {
                payHereButton.setVisibility(View.VISIBLE);
                receiptButton.setVisibility(View.GONE);
                payLabel.setVisibility(View.GONE);
            }
        } else if (statusId.equals("10") || statusId.equals("15")) {

            if (categoryCode.equals("54") || categoryCode.equals("55") || categoryCode.equals("69")) {
                payHereButton.setVisibility(View.GONE);
                receiptButton.setVisibility(View.GONE);
                payLabel.setVisibility(View.VISIBLE);
            } else {
                payHereButton.setVisibility(View.GONE);
                receiptButton.setVisibility(View.VISIBLE);
                payLabel.setVisibility(View.GONE);
            }
        }else {
            payHereButton.setVisibility(View.GONE);
            receiptButton.setVisibility(View.GONE);
            payLabel.setVisibility(View.VISIBLE);
        }



            // Listeners are attached whatever the visibility; a button set to GONE cannot be
            // tapped, so only the visible actions can fire.
            receiptButton.setOnClickListener(
                    new ApplDetailsClickListener(
                            ApplDetailsActivity.this, 0));


            // Index 1 is the bill button, 0 the receipt and 2 pay-here, in one listener type.
            billButton.setOnClickListener(
                    new ApplDetailsClickListener(
                            ApplDetailsActivity.this, 1));


            payHereButton.setOnClickListener(
                    new ApplDetailsClickListener(
                            ApplDetailsActivity.this, 2));

    }



    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow simply finishes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    // Hides the keyboard when a touch lands outside the focused text field.
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // No focused view means no keyboard to close.
        View v = getCurrentFocus();
        if (v == null)
            return super.dispatchTouchEvent(ev);

        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (v instanceof EditText && !WindowUtils.isFromPackage(v, "android.webkit.")) {
                int scrcoords[] = new int[2];
                v.getLocationOnScreen(scrcoords);

                // Converts the raw touch point into the parent coordinates of the focused view so
                // it can be compared with getLeft/getRight and getTop/getBottom.
                float x = ev.getRawX() + v.getLeft() - scrcoords[0];
                float y = ev.getRawY() + v.getTop() - scrcoords[1];

                if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom()) {
                    View w = getWindow() != null ? getWindow().getDecorView() : null;
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null && w != null) {
                        // Closing the keyboard and clearing focus together keeps the field from
                        // reopening it.
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        findViewById(android.R.id.content).clearFocus();
                    }
                }
            }
        }

        // Always forwarded, so the touch still does its normal work.
        return super.dispatchTouchEvent(ev);
    }


}
