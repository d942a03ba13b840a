package org.torviren.apdclportal.changeProcessService;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.a3_2;
import androidx.appcompat.widget.g2_2;

import app.callback.ChangeProcessCallback;
import app.callback.ChangeProcessClickListener;
import app.callback.DocumentSelectRunnable;

import com.google.android.gms.internal.measurement.d6_2;

import http.Call2;
import http.HttpClient;
import http.HttpClientConfig;
import http.LocationUpdateListener;
import http.MediaType;
import http.MultipartBody;
import http.MultipartPart;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import message.MessageBar;

import multipart.MultipartBuilder;

import net.HeadersBuilder;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import request.RequestBuilder;

import storage.PreferenceStore;

import style.WindowStyler;

import app.tiles.NetworkTask;

import app.ui.actions.AppCompatActivityBase;
import ui.ThemeHelper;

import v7.SupportActionBar;

/**
 * Shows a consumer's details for a load or category change and uploads the request with one
 * supporting document.
 */
public class ChangeProcessConsDetailsActivity extends AppCompatActivityBase {

    public String consNo, type, consName, consAddress, currLoad, currCat, currCatCode, changeType, appliedLoad, meterRequired;

    public TextView consNoText, consAddText, consNameText, currLoadText, docFileText,
            currCatText, changeTypeText,viewCatButton,viewCatButtonC;

    public Spinner categorySpinner;
    public Spinner categorySpinnerChange;

    public LinearLayout loadLayout, appliedLoadLayout, categoryLayout, categoryChangeLayout;

    public EditText appliedLoadInput;

    public EditText appliedLoadInputC;

    public Button submitButton;

    /**
     * Set only by onActivityResult, and cleared there when the file is too large. Null means no
     * document is chosen, and both submit methods then stop before building a request.
     */
    public Uri docUri;

    public PreferenceStore preferences;

    public final HashMap entryMap = new HashMap();
    public final HashMap valueMap = new HashMap<>();
    public String pendingNote = "";
    public final ArrayList itemList = new ArrayList<>();
    public final ArrayList optionList = new ArrayList<>();
    public final ArrayList selectionList = new ArrayList<>();


    public final String baseUrl = "https://www.service.example/api/";

    // Hides the soft keyboard when the user touches outside the focused EditText
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();
        if (v != null && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE)
                && v instanceof EditText && !WindowStyler.isFromPackage(v, "android.webkit.")) {
            int[] sourceCoordinates = new int[2];
            v.getLocationOnScreen(sourceCoordinates);
            float x = ev.getRawX() + (float) v.getLeft() - (float) sourceCoordinates[0];
            float y = ev.getRawY() + (float) v.getTop() - (float) sourceCoordinates[1];
            if ((x < (float) v.getLeft() || x > (float) v.getRight() || y < (float) v.getTop() || y > (float) v.getBottom())
                    && getWindow() != null) {
                getWindow().getDecorView();

                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    View findViewById = findViewById(android.R.id.content);
                    findViewById.clearFocus();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_process_cons_details);
        Toolbar toolbar = findViewById(R.id.toolbarConsD);
        ThemeHelper.init();
        setSupportActionBar(toolbar);
        SupportActionBar actionBar = getSupportActionBar();
        // Fails here if there is no action bar, rather than at the next call.
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SharedEncryptedPreferences preferences = (SharedEncryptedPreferences) getApplication();
        this.preferences = preferences.prefs;
        consNoText = findViewById(R.id.consNoTvD);
        consNameText = findViewById(R.id.consTypeTV);
        consAddText = findViewById(R.id.consAddTV);
        changeTypeText = findViewById(R.id.changeTV);
        viewCatButton = findViewById(R.id.viewCatTV);
        currLoadText = findViewById(R.id.currLoadTV);
        viewCatButtonC = findViewById(R.id.viewCatTVC);
        loadLayout = findViewById(R.id.loadChangeLayout);
        categoryChangeLayout = findViewById(R.id.catChangeLayout);
        appliedLoadLayout = findViewById(R.id.catAppliedLoadLayout);
        categorySpinner = findViewById(R.id.cat_spn);
        currCatText = findViewById(R.id.currCatTV);
        docFileText = findViewById(R.id.docFileTV);
        appliedLoadInput = findViewById(R.id.appliedLoadETD);
        categoryLayout = findViewById(R.id.categoryLayout);
        categorySpinnerChange = findViewById(R.id.cat_spn_CC);
        appliedLoadInputC = findViewById(R.id.appliedLoadETDC);
        submitButton = findViewById(R.id.cpSubmitBtn);
        if (this.preferences.getString("netMeterFlag", "0").equals("1")) {
            WindowStyler.applyBarColors(this.getWindow(), Integer.MIN_VALUE, "#006241", "#006241", toolbar);
            submitButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#006241")));
        }
        (new NetworkTask(this)).execute(new String[0]);

        type = getIntent().getStringExtra("cType");
        String mobileNo = getIntent().getStringExtra("mobileNo");
        consNo = getIntent().getStringExtra("consNo");
        consName = getIntent().getStringExtra("consName");
        consAddress = getIntent().getStringExtra("consAdd");
        currLoad = getIntent().getStringExtra("currLoad");
        currCat = getIntent().getStringExtra("currCat");
        changeType = getIntent().getStringExtra("changeType");
        // The category code is the text before the first "-", e.g. "D1-Domestic" gives "D1". The
        // "currCat" extra is required; without it, split throws.
        currCatCode = currCat.split("-")[0];

        consNoText.setText(consNo);
        consNameText.setText(consName);
        consAddText.setText(consAddress);
        changeTypeText.setText(changeType);
        currCatText.setText(currCat);
        currLoadText.setText(currLoad);


        // The "cType" extra must be present. Any value other than exactly "Category" shows the
        // load layout.
        if (type.equals("Category")) {
            categoryChangeLayout.setVisibility(View.VISIBLE);
            loadLayout.setVisibility(View.GONE);
        } else {
            categoryChangeLayout.setVisibility(View.GONE);
            loadLayout.setVisibility(View.VISIBLE);
        }
        categorySpinnerChange.setOnItemSelectedListener(new g2_2(5, this));
        // One listener class serves all four views, and the index alone selects the action.
        submitButton.setOnClickListener(new ChangeProcessClickListener(this, 0));
        docFileText.setOnClickListener(new ChangeProcessClickListener(this, 1));
        viewCatButton.setOnClickListener(new ChangeProcessClickListener(this, 2));
        viewCatButtonC.setOnClickListener(new ChangeProcessClickListener(this, 3));

        appliedLoadInput.addTextChangedListener(new a3_2(4, this));
    }

    public final void submitCategoryChange() throws IOException {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait......");
        // Not cancelable, so the user cannot leave while the upload runs. The dialog is passed on
        // to whichever path ends the submit.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        progressDialog.getWindow().setGravity(Gravity.CENTER);
        progressDialog.show();


        File file = d6_2.h(this, this.docUri);
        if (this.docUri == null) {
            // With no document chosen, the dialog goes to the runnable on the UI thread and no
            // request is sent.
            this.runOnUiThread(new DocumentSelectRunnable(this, progressDialog, 1));
            return;
        }
        HttpClientConfig config = new HttpClientConfig(new HttpClient());

        HttpClientConfig httpConfig = config;
        HttpClient httpClient = new HttpClient(httpConfig);

        String mediaType = "application/octet-stream";


        MultipartBuilder builder = new MultipartBuilder(14);
        builder.setType(MultipartBody.FORM);


        builder.addFormDataPart("consNo", consNo);
        // Uses the appliedLoad field as it stands at submit time; no input is read here.
        builder.addFormDataPart("appliedLoad", appliedLoad);
        // Sends only the code before the first "-" of the selected category.
        builder.addFormDataPart("appliedCat", categorySpinnerChange.getSelectedItem().toString().split("-")[0]);
        builder.addFormDataPart("changeType", "Category");
        // A category change always reports that a meter is required.
        builder.addFormDataPart("isMeterRequired", "Yes");


        builder.addPart(MultipartPart.createFormData("uploadfile", "docFile", LocationUpdateListener.create(MediaType.parse(mediaType), file)));
        MultipartBody requestBody = builder.build();

        RequestBuilder requestBuilder = new RequestBuilder(8);
        requestBuilder.url(baseUrl + "newChangeProcess");
        requestBuilder.method("POST", requestBody);
        String token = preferences.getString("accessToken", null);
        ((HeadersBuilder) requestBuilder.headers).add("Authorization", token);


        // Callback index 0 marks a category submit; the load submit uses 1.
        Call2.newCall(httpClient, requestBuilder.build(), false).enqueue(new ChangeProcessCallback(this, progressDialog, 0));
    }

    public final void submitLoadChange() throws IOException {

        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait......");
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        progressDialog.getWindow().setGravity(Gravity.CENTER);
        progressDialog.show();


        File file = d6_2.h(this, this.docUri);
        if (this.docUri == null) {
            this.runOnUiThread(new DocumentSelectRunnable(this, progressDialog, 0));
            return;
        }

        HttpClientConfig config = new HttpClientConfig(new HttpClient());

        HttpClientConfig httpConfig = config;
        HttpClient httpClient = new HttpClient(httpConfig);

        String mediaType = "application/octet-stream";

        MultipartBuilder builder = new MultipartBuilder(14);
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("consNo", consNo);
        // The load is sent exactly as typed, with no parsing or range check here.
        builder.addFormDataPart("appliedLoad", appliedLoadInput.getText().toString());
        // A load change keeps the category, so the current code is sent.
        builder.addFormDataPart("appliedCat", currCatCode);
        builder.addFormDataPart("changeType", "Load");
        // Sends whatever meterRequired holds at submit time.
        builder.addFormDataPart("isMeterRequired", meterRequired);

        builder.addPart(MultipartPart.createFormData("uploadfile", "docFile", LocationUpdateListener.create(MediaType.parse(mediaType), file)));

        MultipartBody requestBody = builder.build();

        RequestBuilder requestBuilder = new RequestBuilder(8);
        requestBuilder.url(baseUrl + "newChangeProcess");

        requestBuilder.method("POST", requestBody);
        String token = preferences.getString("accessToken", null);
        ((HeadersBuilder) requestBuilder.headers).add("Authorization", token);


        Call2.newCall(httpClient, requestBuilder.build(), false).enqueue(new ChangeProcessCallback(this, progressDialog, 1));

    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 16 must match the request code used when the document picker was started. A cancelled or
        // empty result leaves the previous document in place.
        if (requestCode == 16 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            this.docUri = data.getData();
            // getLength()/1048576 truncates to whole megabytes. A 2.9 MB file gives 2 and is kept,
            // so rejection starts at 3,145,728 bytes. An unknown length of -1 gives 0 and passes.
            try {
                // Reject documents larger than 2 MB
                if (this.getContentResolver().openAssetFileDescriptor(this.docUri, "r").getLength() / 1048576L > 2L) {
                    MessageBar messageBar = MessageBar.make(findViewById(R.id.cpConsDetailsCL), "Your File size is greater than 2 MB", -1);
                    messageBar.setBackgroundTint(Color.parseColor("#100963"));
                    messageBar.show();
                    // Clearing the URI makes both submit methods treat the document as not chosen.
                    this.docUri = null;
                    return;
                }
            } catch (FileNotFoundException e) {
                // On FileNotFoundException the URI is kept and its name is still shown below.
                MessageBar messageBar = MessageBar.make(findViewById(R.id.cpConsDetailsCL), "Something went wrong, Please try again later", -1);
                messageBar.setBackgroundTint(Color.parseColor("#100963"));
                messageBar.show();
                e.printStackTrace();
            }

            // Shows the text after the last "/" of the URI, e.g. ".../document/42" shows "42".
            docFileText.setText(data.getDataString().substring(data.getDataString().lastIndexOf("/") + 1));
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
