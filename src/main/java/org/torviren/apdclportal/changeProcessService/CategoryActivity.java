/*
 * Shows the category screen with an up arrow and has no other logic besides turning its toolbar
 * green when the stored netMeterFlag is "1".
 */
package org.torviren.apdclportal.changeProcessService;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import ui.WindowUtils;

import androidx.appcompat.app.AppCompatActivity;
import app.ui.actions.ActivityHelper;

public class CategoryActivity extends AppCompatActivity {


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setContentView(R.layout.activity_category);
        Toolbar toolbar = findViewById(R.id.toolbarCat);
        setSupportActionBar(toolbar);
        ActivityHelper.init();
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SharedEncryptedPreferences preferences = (SharedEncryptedPreferences) getApplication();
        // A missing flag reads as "0", so only an explicit "1" changes the bar colours.
        if (preferences.prefs.getString("netMeterFlag", "0").equals("1")) {
            WindowUtils.applyBarColors(this.getWindow(), Integer.MIN_VALUE, "#006241", "#006241", toolbar);
        }
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the activity and returns true so the event counts as handled; other items
        // fall through.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
