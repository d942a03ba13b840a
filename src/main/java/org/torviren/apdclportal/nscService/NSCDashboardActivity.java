/*
 * Shows a dashboard of three cards, each wired to a DashboardClickListener told apart by index 0,
 * 1 or 2. The listener decides what each card does. The toolbar hides its title and shows an up
 * arrow, and pressing that arrow finishes the activity.
 */
package org.torviren.apdclportal.nscService;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import app.nsc.ui.DashboardClickListener;

import app.ui.actions.ActivityHelper;
import androidx.appcompat.app.AppCompatActivity;

import org.torviren.apdclportal.R;

public class NSCDashboardActivity
        extends AppCompatActivity
         {

    /**
     * Two of the cards are kept in fields, while the third is a local that is needed only to
     * attach its listener.
     */
    public CardView newConnApplyCard;
    public CardView applStatusCard;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_n_s_c_dashboard);
        Toolbar toolbar = findViewById(R.id.toolbarNewConn);
        ActivityHelper.applyTheme();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        newConnApplyCard = findViewById(R.id.newConnApplyCard);
        applStatusCard = findViewById(R.id.applStatusCard);

        CardView viewReqCard = findViewById(R.id.viewReqCard);
        viewReqCard.setOnClickListener(new DashboardClickListener(this,0));

        applStatusCard.setOnClickListener(new DashboardClickListener(this,1));

        newConnApplyCard.setOnClickListener(new DashboardClickListener(this,2));
    }

             /**
              * Only the up arrow is consumed here; any other menu item falls through to the
              * default handling.
              */
             @Override
             public final boolean onOptionsItemSelected(MenuItem item) {
                 if (item.getItemId() == android.R.id.home) {
                     finish(); // Close the activity
                     return true;
                 }
                 return super.onOptionsItemSelected(item);
             }

}
