package org.torviren.apdclportal.complaintService;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.card.MaterialCardView;

import app.complaints.DashboardNavListener;
import androidx.appcompat.app.AppCompatActivity;
import app.ui.actions.ActivityHelper;

import android.content.SharedPreferences;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import ui.WindowUtils;

/**
 * ComplaintDashboard handles the dashboard view for complaints.
 * It provides options to raise a new complaint or view the status of existing complaints.
 */
public class ComplaintDashboard extends AppCompatActivity {

    // UI components for the dashboard cards
    public MaterialCardView raiseComplaintCard, viewCompStatusCard;

    // Consumer details passed from the calling activity
    public String consumerNo, consumerName;
    public SharedPreferences prefs; // Shared preferences for storing user data

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaint_dashboard); // Set the UI layout

        // Initialize the toolbar and apply the theme
        Toolbar actionBar = findViewById(R.id.toolbarComplaint); // Reference the toolbar
        ActivityHelper.applyTheme();
        setSupportActionBar(actionBar); // Set the toolbar as the action bar
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Retrieve shared preferences for storing user data
        prefs = ((SharedEncryptedPreferences) getApplication()).prefs;

        Intent callerIntent = getIntent();
        // Taken straight from the caller's extras and null when either is absent.
        consumerNo = callerIntent.getStringExtra("consNo");
        consumerName = callerIntent.getStringExtra("consName");

        raiseComplaintCard = findViewById(R.id.raiseComplaint);
        viewCompStatusCard = findViewById(R.id.viewCompStatus);

        // Apply a green theme for net-metering consumers
        String netMeterFlag = prefs.getString("netMeterFlag", "0");
        // Only "1" recolours the status bar and toolbar; a missing key reads as "0".
        if (netMeterFlag.equals("1")) {
            WindowUtils.applyStatusBar(
                    getWindow(),
                    Integer.MIN_VALUE,
                    "#006241",
                    "#006241",
                    actionBar
            );
        }

        // The index tells DashboardNavListener which card was tapped: 0 raises a complaint, 1
        // opens complaint status. The two values must stay distinct.
        raiseComplaintCard.setOnClickListener(new DashboardNavListener(this,0));
        viewCompStatusCard.setOnClickListener(new DashboardNavListener(this,1));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
