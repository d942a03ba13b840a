/*
 * Shows a consumer's current details and submits a load or category change request with a
 * supporting document. onCreate fills the read-only fields from intent extras and shows either the
 * category-change or the load-change section based on "cType". It routes clicks, spinner picks and
 * load edits to ChangeProcessClickListener, ItemSelectListener and LoadTextWatcher.
 * onActivityResult stores the picked document's URI after a size check. submitCategoryChange or
 * submitLoadChange then uploads it with form fields through OkHttp, bearing the stored access
 * token. Both hand their dialog to ChangeProcessCallback, with selector 0 for category and 1 for
 * load.
 */
package org.torviren.apdclportal.changeProcessService;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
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
import app.callback.LoadTextWatcher;
import app.nsc.ui.ItemSelectListener;

import app.callback.ChangeProcessCallback;
import app.callback.ChangeProcessClickListener;
import app.callback.DocumentSelectRunnable;

import org.torviren.apdclportal.utility.FileUtil;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import com.google.android.material.snackbar.Snackbar;



import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import okhttp3.Request;

import android.content.SharedPreferences;

import ui.WindowUtils;

import app.tiles.NetworkTask;

import androidx.appcompat.app.AppCompatActivity;
import app.ui.actions.ActivityHelper;

import androidx.appcompat.app.ActionBar;

public class ChangeProcessConsDetailsActivity extends AppCompatActivity {

    /**
     * Mostly copies of the intent extras; appliedLoad and meterRequired are not assigned in this
     * class, and the submit methods send them as they stand.
     */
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
     * URI of the chosen document. onActivityResult sets it and resets it to null when the file is
     * too large, and both submit methods check it before uploading.
     */
    public Uri docUri;

    public SharedPreferences preferences;

    public final HashMap entryMap = new HashMap();
    public final HashMap valueMap = new HashMap<>();
    public String selectedCategory = "", categoryChanged, appliedCategory;
    public final ArrayList itemList = new ArrayList<>();
    public final ArrayList optionList = new ArrayList<>();
    public final ArrayList selectionList = new ArrayList<>();


    public final String baseUrl = "https://www.service.example/api/";

    // Hides the soft keyboard when the user touches outside the focused EditText
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();
        if (v != null && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE)
                && v instanceof EditText && !WindowUtils.isFromPackage(v, "android.webkit.")) {
            int[] sourceCoordinates = new int[2];
            v.getLocationOnScreen(sourceCoordinates);
            // Same outside-touch test as on the consumer selection screen: the raw touch is
            // shifted into the field's parent coordinates and compared with its bounds.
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
        ActivityHelper.init();
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Fails at once with NullPointerException if the theme supplies no action bar, before any
        // view is looked up.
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
        // A missing flag reads as "0"; only "1" turns the toolbar and submit button green.
        if (this.preferences.getString("netMeterFlag", "0").equals("1")) {
            WindowUtils.applyBarColors(this.getWindow(), Integer.MIN_VALUE, "#006241", "#006241", toolbar);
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
        // The current category code is the text before the first hyphen, so "D1-Domestic" gives
        // "D1"; a value with no hyphen is kept whole.
        currCatCode = currCat.split("-")[0];

        consNoText.setText(consNo);
        consNameText.setText(consName);
        consAddText.setText(consAddress);
        changeTypeText.setText(changeType);
        currCatText.setText(currCat);
        currLoadText.setText(currLoad);


        // Any cType other than exactly "Category" shows the load section, so the two sections are
        // never visible together.
        if (type.equals("Category")) {
            categoryChangeLayout.setVisibility(View.VISIBLE);
            loadLayout.setVisibility(View.GONE);
        } else {
            categoryChangeLayout.setVisibility(View.GONE);
            loadLayout.setVisibility(View.VISIBLE);
        }
        // The click listener gets 0 for submit, 1 for the document file text, and 2 and 3 for the
        // two view-category texts. The category spinner and the load input get their own
        // selectors, 5 and 4.
        categorySpinnerChange.setOnItemSelectedListener(new ItemSelectListener(5, this));
        submitButton.setOnClickListener(new ChangeProcessClickListener(this, 0));
        docFileText.setOnClickListener(new ChangeProcessClickListener(this, 1));
        viewCatButton.setOnClickListener(new ChangeProcessClickListener(this, 2));
        viewCatButtonC.setOnClickListener(new ChangeProcessClickListener(this, 3));

        appliedLoadInput.addTextChangedListener(new LoadTextWatcher(4, this));
    }

    /**
     * Shows a blocking dialog and checks that a document was chosen. It then posts a multipart
     * form to newChangeProcess and returns; the result reaches ChangeProcessCallback with selector
     * 0 on an OkHttp thread.
     */
    public final void submitCategoryChange() throws IOException {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait......");
        // Not cancelable, so back cannot close it during the upload. Nothing in this method
        // dismisses it; it is handed to the callback or to DocumentSelectRunnable.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        progressDialog.getWindow().setGravity(Gravity.CENTER);
        progressDialog.show();


        File file = FileUtil.from(this, this.docUri);
        // Without a document nothing is sent: DocumentSelectRunnable is posted on the UI thread
        // with the dialog and selector 1, and the method returns.
        if (this.docUri == null) {
            this.runOnUiThread(new DocumentSelectRunnable(this, progressDialog, 1));
            return;
        }
        OkHttpClient config = new OkHttpClient();

        OkHttpClient.Builder httpConfig = config.newBuilder();
        OkHttpClient httpClient = httpConfig.build();

        String mediaType = "application/octet-stream";


        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);


        builder.addFormDataPart("consNo", consNo);
        builder.addFormDataPart("appliedLoad", appliedLoad);
        // The applied category code is the part of the selected item before its first hyphen, e.g.
        // "D2-Commercial" sends "D2".
        builder.addFormDataPart("appliedCat", categorySpinnerChange.getSelectedItem().toString().split("-")[0]);
        builder.addFormDataPart("changeType", "Category");
        // A category change always sends changeType "Category" and isMeterRequired "Yes". Its
        // appliedLoad comes from the field, not from the load input.
        builder.addFormDataPart("isMeterRequired", "Yes");


        // The document travels as part "uploadfile" with file name "docFile" and type
        // application/octet-stream, whatever its real name or type.
        builder.addPart(MultipartBody.Part.createFormData("uploadfile", "docFile", RequestBody.create(MediaType.parse(mediaType), file)));
        MultipartBody requestBody = builder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(baseUrl + "newChangeProcess");
        requestBuilder.method("POST", requestBody);
        String token = preferences.getString("accessToken", null);
        // The stored token is sent as the Authorization value exactly as saved, with no scheme
        // prefix added.
        requestBuilder.addHeader("Authorization", token);


        httpClient.newCall(requestBuilder.build()).enqueue(new ChangeProcessCallback(this, progressDialog, 0));
    }

    /**
     * Same flow as submitCategoryChange, but for a load change. It sends the typed load,
     * appliedCategory and meterRequired, and uses selector 0 for the missing-document runnable and
     * 1 for the callback.
     */
    public final void submitLoadChange() throws IOException {

        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait......");
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        progressDialog.getWindow().setGravity(Gravity.CENTER);
        progressDialog.show();


        File file = FileUtil.from(this, this.docUri);
        if (this.docUri == null) {
            this.runOnUiThread(new DocumentSelectRunnable(this, progressDialog, 0));
            return;
        }

        OkHttpClient config = new OkHttpClient();

        OkHttpClient.Builder httpConfig = config.newBuilder();
        OkHttpClient httpClient = httpConfig.build();

        String mediaType = "application/octet-stream";

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("consNo", consNo);
        // Read straight from the input at submit time, so the text goes out as typed, even if
        // empty.
        builder.addFormDataPart("appliedLoad", appliedLoadInput.getText().toString());
        // A load change sends the category chosen with it, else the current code.
        builder.addFormDataPart("appliedCat", appliedCategory);
        builder.addFormDataPart("changeType", "Load");
        // meterRequired is sent as it stands, unlike the fixed "Yes" of a category change.
        builder.addFormDataPart("isMeterRequired", meterRequired);

        builder.addPart(MultipartBody.Part.createFormData("uploadfile", "docFile", RequestBody.create(MediaType.parse(mediaType), file)));

        MultipartBody requestBody = builder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(baseUrl + "newChangeProcess");

        requestBuilder.method("POST", requestBody);
        String token = preferences.getString("accessToken", null);
        requestBuilder.addHeader("Authorization", token);


        httpClient.newCall(requestBuilder.build()).enqueue(new ChangeProcessCallback(this, progressDialog, 1));

    }


    /**
     * Handles only results for request code 16 that return OK with a URI; any other result leaves
     * docUri and the shown file name unchanged.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 16 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            this.docUri = data.getData();
            // Rejection starts above 2,097,152 bytes. An unknown length of -1 passes.
            try (AssetFileDescriptor fileDescriptor = this.getContentResolver().openAssetFileDescriptor(this.docUri, "r")) {
                // Reject documents larger than 2 MB
                if (fileDescriptor.getLength() > 2L * 1048576L) {
                    Snackbar messageBar = Snackbar.make(findViewById(R.id.cpConsDetailsCL), "Your File size is greater than 2 MB", Snackbar.LENGTH_SHORT);
                    messageBar.setBackgroundTint(Color.parseColor("#100963"));
                    messageBar.show();
                    // Clearing docUri makes the next submit stop at its missing-document check
                    // instead of uploading the oversized file; docFileText keeps its previous
                    // text.
                    this.docUri = null;
                    return;
                }
            } catch (IOException e) {
                // On IOException the URI is kept and its name is still shown below.
                Snackbar messageBar = Snackbar.make(findViewById(R.id.cpConsDetailsCL), "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT);
                messageBar.setBackgroundTint(Color.parseColor("#100963"));
                messageBar.show();
                e.printStackTrace();
            }

            docFileText.setText(data.getDataString().substring(data.getDataString().lastIndexOf("/") + 1));
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the activity; other items use the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
