/*
 * Presents a scrolling set of complaint-category cards that slides up on entry. Tapping a card
 * runs a ComplaintTypeClickListener that holds this activity and an integer code for that card.
 * onCreate copies the consumer number and name from the launching intent into public fields, where
 * the listeners can reach them through the activity reference. The preferences come from the
 * application object, and their "netMeterFlag" decides whether the green status bar scheme is
 * applied. The toolbar's up arrow finishes the screen.
 */
package org.torviren.apdclportal.complaintService;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.card.MaterialCardView;

import app.complaints.ComplaintTypeClickListener;
import androidx.appcompat.app.AppCompatActivity;
import app.ui.actions.ActivityHelper;

import android.content.SharedPreferences;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import ui.WindowUtils;

/**
 * ComplaintActivity provides a user interface for selecting types of complaints.
 * It handles various complaint categories such as general issues, meters, transformers, etc.
 */
public class ComplaintActivity extends AppCompatActivity {

    // References to UI components like complaint type cards and scroll view
    public MaterialCardView generalCard, noPowerCard, meterCard, transformerCard,
            poleCard, dtrCard, voltageCard, newConnectionCard, phaseCard, pvcCard,
            htLtCard, theftCard, payCard, billCard, noPowerAreaCard, smartMeterCard, prepaidMeterCard;
    /**
     * Target of the slide-up entry animation started near the end of onCreate.
     */
    public ScrollView scrollView;

    public SharedPreferences prefs;
    /**
     * Filled from the "consNo" and "consName" extras; each is null if the caller did not supply
     * it.
     */
    public String consumerNo, consumerName; // Fields to hold consumer details

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint); // Set the UI layout

        // Initialize the toolbar and add back navigation
        Toolbar actionBar = findViewById(R.id.toolbarCatT);
        ActivityHelper.applyTheme();
        setSupportActionBar(actionBar);
        // Unlike the dashboard and status screens, this one keeps the toolbar title visible.
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The cast requires the application class to be SharedEncryptedPreferences; any other
        // application class throws ClassCastException here.
        prefs = ((SharedEncryptedPreferences) getApplication()).prefs;

        // Initialize UI components
        scrollView = findViewById(R.id.cScrollLayout);
        // Each card id must exist in activity_complaint, because a missing id returns null and the
        // later setOnClickListener call would throw.
        generalCard = findViewById(R.id.generalCard);
        noPowerCard = findViewById(R.id.NoPowerCard);
        meterCard = findViewById(R.id.meterCard);
        transformerCard = findViewById(R.id.transformerCard);
        poleCard = findViewById(R.id.poleCard);
        dtrCard = findViewById(R.id.dtrCard);
        voltageCard = findViewById(R.id.voltageCard);
        newConnectionCard = findViewById(R.id.newConnectionCard);
        phaseCard = findViewById(R.id.phaseCard);
        pvcCard = findViewById(R.id.pvcCard);
        htLtCard = findViewById(R.id.ht_lt_Card);
        theftCard = findViewById(R.id.theftCard);
        payCard = findViewById(R.id.payCard);
        billCard = findViewById(R.id.billCard);
        noPowerAreaCard = findViewById(R.id.noPowerAreaCard);
        smartMeterCard = findViewById(R.id.smartMeterCard);
        prepaidMeterCard = findViewById(R.id.prepaidMeterCard);

        // Retrieve consumer details from the intent
        Intent callerIntent = getIntent();
        consumerNo = callerIntent.getStringExtra("consNo");
        consumerName = callerIntent.getStringExtra("consName");

        // Customize UI for specific metering types
        String netMeterFlag = prefs.getString("netMeterFlag","0");
        // A stored "1" recolours the status bar and toolbar. Any other value, including the "0"
        // default for a missing key, keeps the standard theme.
        if(netMeterFlag.equals("1")) {
            WindowUtils.applyStatusBar(getWindow(),
                    Integer.MIN_VALUE,
                    "#006241",
                    "#006241",
                    actionBar);

        }

        // Load animation for scroll view
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        // Loaded with the application context and played once each time the activity is created.
        scrollView.startAnimation(animation);

        // Set click listeners for each complaint card
        generalCard.setOnClickListener(new ComplaintTypeClickListener(this,9));

        // Set click listeners for each complaint card
        generalCard.setOnClickListener(new ComplaintTypeClickListener(this,10));
        // Codes 10 to 17 identify these cards. The listener chooses its action from the code, so
        // changing a number changes what the card does.
        noPowerCard.setOnClickListener(new ComplaintTypeClickListener(this,11));
        pvcCard.setOnClickListener(new ComplaintTypeClickListener(this,12));
        htLtCard.setOnClickListener(new ComplaintTypeClickListener(this,13));
        noPowerAreaCard.setOnClickListener(new ComplaintTypeClickListener(this,14));
        voltageCard.setOnClickListener(new ComplaintTypeClickListener(this,15));
        poleCard.setOnClickListener(new ComplaintTypeClickListener(this,16));
        dtrCard.setOnClickListener(new ComplaintTypeClickListener(this,17));
        // Set click listeners for each complaint card
        transformerCard.setOnClickListener(new ComplaintTypeClickListener(this,0));
        phaseCard.setOnClickListener(new ComplaintTypeClickListener(this,1));
        smartMeterCard.setOnClickListener(new ComplaintTypeClickListener(this,2));
        prepaidMeterCard.setOnClickListener(new ComplaintTypeClickListener(this,3));
        billCard.setOnClickListener(new ComplaintTypeClickListener(this,4));
        newConnectionCard.setOnClickListener(new ComplaintTypeClickListener(this,5));
        theftCard.setOnClickListener(new ComplaintTypeClickListener(this,6));
        payCard.setOnClickListener(new ComplaintTypeClickListener(this,7));
        meterCard.setOnClickListener(new ComplaintTypeClickListener(this,8));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Home is the toolbar's up arrow, and returning true stops further handling.
        if (itemId == android.R.id.home) {
            finish(); // Navigate back to the previous screen
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
