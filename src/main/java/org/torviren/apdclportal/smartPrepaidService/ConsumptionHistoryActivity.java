package org.torviren.apdclportal.smartPrepaidService;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.x0_2;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.billing.TwoSpanLookup;

import app.ui.actions.AppCompatActivityBase;

import tabs.TabMediator;
import tabs.TabPageChangeCallback;
import tabs.ViewPagerTabListener;

import storage.PreferenceStore;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import config.TabConfigurator;

import display.WindowUtils;

/**
 * Hosts the consumption-history pages in a ViewPager2 under a TabLayout; pages change only through
 * tab taps because swiping is turned off below.
 */
public class ConsumptionHistoryActivity extends AppCompatActivityBase
{
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public static final int DEFAULT_TAB = 0;
    public PreferenceStore preferences;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumption_history);
        Toolbar toolbarConsHist = findViewById(R.id.toolConsumptionHist);
        setToolbar(toolbarConsHist);
        getActionBarCompat().setShowTitle(false);
        getActionBarCompat().setHomeButtonEnabled(true);

        preferences = ((SharedEncryptedPreferences) this.getApplication()).prefs;

        viewPager = findViewById(R.id.view_pager_cons);
        tabLayout = findViewById(R.id.consHistLayout);

        // Disable swipe for the ViewPager2
        viewPager.setUserInputEnabled(false);

        // The adapter has to be on the pager before the tab wiring further down, which throws if
        // getAdapter() still returns null.
        TwoSpanLookup adapter = new TwoSpanLookup(this);
        viewPager.setAdapter(adapter);

        // A stored "netMeterFlag" of "1" switches the status bar, toolbar and tabs to the green
        // theme; a missing flag reads as "0" and keeps the default colours.
        if(preferences.getString("netMeterFlag", "0").equals("1"))
        {
            WindowUtils.setStatusBarColor(getWindow(), Integer.MIN_VALUE, "#006241", "#006241", toolbarConsHist);
            tabLayout.setBackgroundColor(Color.parseColor("#006241"));
        }

        // Link the tabs with the pages of the ViewPager2
        TabMediator mediator = new TabMediator(tabLayout, viewPager, new TabConfigurator());
        // The mediator is attached by hand here: it may be attached only once, and only after the
        // pager has an adapter.
        if (mediator.attached)
        {
            throw new IllegalStateException("TabLayoutMediator is already attached");
        }
        mediator.adapter = viewPager.getAdapter();
        if (mediator.adapter == null)
        {
            throw new IllegalStateException("TabLayoutMediator attached before ViewPager2 has an adapter");
        }
        mediator.attached = true;
        // Listeners run in both directions so the selected tab and the shown page stay in step.
        viewPager.registerOnPageChangeCallback(new TabPageChangeCallback(tabLayout));
        tabLayout.addOnTabSelectedListener(new ViewPagerTabListener(viewPager, true));
        mediator.adapter.registerAdapterDataObserver(new x0_2(2, mediator));
        mediator.populateTabs();

        // Moves the tab indicator to the page the pager is showing when the screen opens.
        tabLayout.setScrollPosition(viewPager.getCurrentItem(), 0f, true, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
