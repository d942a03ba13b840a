/*
 * Shows consumption history as tabbed pages: a ViewPager2 is bound to a TwoSpanLookup adapter, and
 * TabLayoutMediator links it to the tab strip, with TabConfigurator setting up each tab. Swiping
 * is turned off, so pages change only through the tabs. When the stored "netMeterFlag" preference
 * is "1", the status bar, toolbar and tab strip are recoloured. The toolbar's home button closes
 * the screen.
 */
package org.torviren.apdclportal.smartPrepaidService;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.billing.TwoSpanLookup;

import androidx.appcompat.app.AppCompatActivity;


import android.content.SharedPreferences;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import config.TabConfigurator;

import ui.WindowUtils;

public class ConsumptionHistoryActivity extends AppCompatActivity
{
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public static final int DEFAULT_TAB = 0;
    public SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumption_history);
        Toolbar toolbarConsHist = findViewById(R.id.toolConsumptionHist);
        setSupportActionBar(toolbarConsHist);
        // getSupportActionBar() returns the toolbar only because setSupportActionBar ran on the
        // line above; called before it, these lines could fail.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The cast needs the application object to be a SharedEncryptedPreferences, otherwise it
        // throws ClassCastException; its prefs supply the flag read below.
        preferences = ((SharedEncryptedPreferences) this.getApplication()).prefs;

        viewPager = findViewById(R.id.view_pager_cons);
        tabLayout = findViewById(R.id.consHistLayout);

        // Disable swipe for the ViewPager2
        viewPager.setUserInputEnabled(false);

        TwoSpanLookup adapter = new TwoSpanLookup(this);
        viewPager.setAdapter(adapter);

        // A missing flag falls back to "0", so the default colours are kept.
        if(preferences.getString("netMeterFlag", "0").equals("1"))
        {
            WindowUtils.setStatusBarColor(getWindow(), Integer.MIN_VALUE, "#006241", "#006241", toolbarConsHist);
            tabLayout.setBackgroundColor(Color.parseColor("#006241"));
        }

        // Link the tabs with the pages of the ViewPager2
        // The mediator may be attached only once, and only after the pager has an adapter; it
        // keeps the selected tab and the shown page in step.
        new TabLayoutMediator(tabLayout, viewPager, new TabConfigurator()).attach();

        // On a fresh pager getCurrentItem() is 0, so the tab indicator moves to the first tab.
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
