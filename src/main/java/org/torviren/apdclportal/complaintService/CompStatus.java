/*
 * Hosts a tabbed complaint-status screen: a ViewPager whose PositionedPage adapter is sized from
 * the number of tabs declared in the layout, linked both ways to a TabLayout. Tab taps go to a
 * TabSelectListener built with code 1, and swipes update the selected tab through
 * TabLayoutOnPageChangeListener. For net-metering consumers the bars and tab strip are coloured
 * green.
 */
package org.torviren.apdclportal.complaintService;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

import app.complaints.PositionedPage;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout.TabLayoutOnPageChangeListener;
import tabs.TabSelectListener;

import android.content.SharedPreferences;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import ui.WindowUtils;

public class CompStatus extends AppCompatActivity {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public PositionedPage pagerAdapter;
    public SharedPreferences prefs;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comp_status);


        Toolbar toolbar = findViewById(R.id.toolbarComplaintSTAT);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        prefs = ((SharedEncryptedPreferences) getApplication()).prefs;

        TabItem newConnPg = findViewById(R.id.tab1);
        TabItem changeLoadPg = findViewById(R.id.tab2);

        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.CompTabLayout);

        // The tab layout must be looked up before this line, because its tab count fixes how many
        // pages the adapter serves.
        pagerAdapter = new PositionedPage(getSupportFragmentManager(), tabLayout.getTabCount(),0);
        viewPager.setAdapter(pagerAdapter);

        String netMeterFlag = prefs.getString("netMeterFlag","0");
        if (netMeterFlag.equals("1")) {
            WindowUtils.applyStatusBar(getWindow(),
                    Integer.MIN_VALUE,
                    "#006241",
                    "#006241",
                    toolbar);

            tabLayout.setBackgroundColor(Color.parseColor("#006241"));
        }

        // Together with the page-change listener below, this keeps the highlighted tab and the
        // visible page in step, whichever one the user moves.
        tabLayout.setOnTabSelectedListener(new TabSelectListener(this,1));

        viewPager.addOnPageChangeListener(new TabLayoutOnPageChangeListener(tabLayout));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow finishes the activity and reports the event as handled.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
