/*
 * Lets the user pick a month and year for a smart prepaid statement for the consumer number passed
 * in the intent. The month spinner starts on the current month. The year spinner lists the years
 * from the current one down to 2022, newest first. The download button gets an ActionClickListener
 * built with this activity, which can read the public spinner and consNo fields. When the stored
 * "netMeterFlag" preference is "1", the status bar, toolbar and button are recoloured.
 */
package org.torviren.apdclportal.smartPrepaidService;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import app.billing.ActionClickListener;

import androidx.appcompat.app.AppCompatActivity;
import app.ui.actions.ActivityHelper;

import java.util.ArrayList;
import java.util.Calendar;

import android.content.SharedPreferences;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import ui.WindowUtils;

public class SmartPrepaidStatement extends AppCompatActivity
{
    //Declaration
    public String consNo;
    public Spinner monthSpinner, yearSpinner;
    public SharedPreferences preferences;
    public Button downloadButton;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_prepaid_statement);
        Toolbar toolbarSmartPrepaidStatement = findViewById(R.id.toolbarSmartPrepaidStatement);
        ActivityHelper.enable();
        setSupportActionBar(toolbarSmartPrepaidStatement);
        // getSupportActionBar() is non-null here only because setSupportActionBar ran just before.
        getSupportActionBar().setHomeButtonEnabled(true);

        preferences = ((SharedEncryptedPreferences) this.getApplication()).prefs;

        //Spinner
        monthSpinner = findViewById(R.id.type_Spn_month);
        yearSpinner = findViewById(R.id.type_Spn_year);

        Intent intent = getIntent();

        consNo = intent.getStringExtra("consNo");
        downloadButton = findViewById(R.id.stmDownloadBtn);

        //Month Selector
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so in March month is 2 and the third spinner entry is
        // selected; this works only if the spinner's entries begin with January.
        int month = calendar.get(Calendar.MONTH);
        monthSpinner.setSelection(month);

        if (preferences.getString("netMeterFlag", "0").equals("1"))
        {
            WindowUtils.setStatusBarColor(getWindow(), Integer.MIN_VALUE, "#006241", "#006241", toolbarSmartPrepaidStatement);
            // The button's tint is replaced with a single-colour list, so it looks the same in
            // every state.
            downloadButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#006241")));
        }

        //Year Selector
        ArrayList<String> listY = new ArrayList<>();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // For a current year of 2024 the loop adds "2024", "2023" and "2022". If the device clock
        // reads a year before 2022, the list stays empty.
        while (year >= 2022)
        {
            listY.add(Integer.toString(year--));
        }
        // The spinner selects position 0 by default, so the current year is preselected.
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, listY);
        yearSpinner.setAdapter(yearAdapter);

        //DetailsScreen
        downloadButton.setOnClickListener(new ActionClickListener(2, this));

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
