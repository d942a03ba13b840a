/*
 * Shows two cards for the change process, one for application status and one for making a change.
 * onCreate reads the mobile and consumer numbers from the intent into public fields and applies
 * the net-meter colours. Each card gets a DashboardClickListener holding this activity, with
 * selector 0 for status and 1 for change.
 */
package org.torviren.apdclportal.changeProcessService;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import app.callback.DashboardClickListener;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import ui.WindowUtils;

import androidx.appcompat.app.AppCompatActivity;
import app.ui.actions.ActivityHelper;

public class ChangeProcessDashboard extends AppCompatActivity {
    /**
     * Copied from the "mobileNo" and "consNo" extras in onCreate and left public. This activity is
     * passed to DashboardClickListener, which can read them.
     */
    public String mobileNo;
    public String consumerNumber;

    public CardView changeCard;

    public CardView applStatusCard;

    public final String baseUrl = "https://www.service.example/api/";


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_process_dashboard);
        Toolbar toolbar = findViewById(R.id.toolbarCP);
        ActivityHelper.init();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mobileNo = getIntent().getStringExtra("mobileNo");
        consumerNumber = getIntent().getStringExtra("consNo");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        changeCard = findViewById(R.id.cpCard);
        applStatusCard = findViewById(R.id.cpApplStatusCard);

        SharedEncryptedPreferences prefs = (SharedEncryptedPreferences) getApplication();
        // A missing flag reads as "0", so only an explicit "1" turns the toolbar green.
        if (prefs.prefs.getString("netMeterFlag", "0").equals("1")) {
            WindowUtils.applyBarColors(this.getWindow(), Integer.MIN_VALUE, "#006241", "#006241", toolbar);
        }

        applStatusCard.setOnClickListener(new DashboardClickListener(this, 0));
        changeCard.setOnClickListener(new DashboardClickListener(this, 1));
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the dashboard and consumes the event; other items go to the default handler.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
