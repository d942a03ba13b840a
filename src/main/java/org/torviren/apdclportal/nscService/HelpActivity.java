/*
 * Shows a help screen with its toolbar title hidden and an up arrow that finishes the activity.
 * Its one button is wired to ClickDispatcher with index 19, which handles the click.
 */
package org.torviren.apdclportal.nscService;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import app.ui.actions.ActivityHelper;
import app.ui.actions.ClickDispatcher;
import androidx.appcompat.app.AppCompatActivity;

import org.torviren.apdclportal.R;

public class HelpActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        Toolbar toolbar = findViewById(R.id.toolbar12);
        ActivityHelper.applyTheme();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Button catDescBtm = findViewById(R.id.cat_desc_btn);
        catDescBtm.setOnClickListener(new ClickDispatcher(19,this));

    }

    /**
     * Only the up arrow is handled here; any other menu item goes to the default handling.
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
