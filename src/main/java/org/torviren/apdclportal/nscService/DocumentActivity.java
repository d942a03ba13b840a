/*
 * Collects the supporting documents for a new service connection application and uploads them as
 * one multipart POST, together with applicant details passed in through the launching intent.
 * onCreate copies the intent extras into fields and decides which optional upload rows are
 * visible. It also wires each document label and the submit button to a
 * DocumentPickerClickListener. Each picked document comes back through onActivityResult, which
 * checks its size and stores its URI in a field. submitRegistration later turns those URIs into
 * files, checks them in a fixed order and sends the request asynchronously. The row visibility set
 * in onCreate is what tells it which optional files are required.
 */
package org.torviren.apdclportal.nscService;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.nsc.ui.DocumentPickerClickListener;
import app.nsc.ui.DocumentValidationTask;
import app.nsc.ui.MainExitListener;

import org.torviren.apdclportal.utility.FileUtil;

import app.ui.actions.ActivityHelper;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;

import okhttp3.Request;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

import org.torviren.apdclportal.R;


import app.installation.RequestCallback;

public class DocumentActivity extends AppCompatActivity {

    /**
     * Applicant details copied from the launching intent in onCreate. submitRegistration receives
     * them as arguments and sends each as a form field. Most go under the same key as their extra,
     * but owner goes out as premise_owner and the GMC and ULB values as under_gmc, gmc_holding_no,
     * under_ulb and ulb_holding_no.
     */
    public String subDivision;
    public String applCategory;
    public String applLoad;
    public String applicantName;
    public String applicantFname;
    public String applicantAdd1;
    public String applicantAdd2;
    public String mobileNo;
    public String emailId;
    public String adharNo;
    public String panNo;
    public String gstn;
    public String pin;
    public String noOfDays;
    public String applicantType;
    public String owner;
    public String distancePole30;
    public String electricityDue;
    public String existingConnection;
    public String existingConsNo;
    public String existingConnectedLoad;
    public CheckBox agreeCheckBox;
    /**
     * Files resolved inside submitRegistration. When its row is not required, each of these falls
     * back to the identity document, so a request that passes validation always carries nocFile,
     * gmcFile and ulbFile parts.
     */
    public File nocFile;
    public File gmcFile;
    public File ulbFile;
    public String holdingNo;
    public String holdingNoULB;
    public String isUnderGmc;
    public TextView identityText;
    public TextView addressText;
    public TextView landText;
    public TextView testReportText;
    public TextView photoText;
    public TextView affidavitText;
    public TextView holdingNoText;
    public TextView holdingNoULBText;
    public TextView affidavitTitleText;
    public TextView holdingNoReportText;
    public TextView holdingNoULBReportText;
    /**
     * The text of each spinner's selected item is looked up in documentKeys to name the kind of
     * document attached in that slot.
     */
    public Spinner identitySpinner;
    public Spinner addressSpinner;
    public Spinner landSpinner;
    public static final int DEFAULT_RESULT = 0;
    /**
     * URIs of the picked documents, set by onActivityResult after the size check and reset to null
     * when a pick is rejected or cannot be opened. Nothing reads them until submitRegistration
     * runs.
     */
    public Uri identityUri;
    public Uri addressUri;
    public Uri landUri;
    public Uri testReportUri;
    public Uri holdingNoUri;
    public Uri holdingNoULBUri;
    public Uri affidavitUri;
    public Uri photoUri;
    public String isUnderULB;

    /**
     * Maps the label shown in a spinner entry to the value sent as identity_attach, address_attach
     * or land_attach. The lookup uses the selected item's toString(), so keys must match the
     * spinner text exactly, including case and spacing.
     */
    public final HashMap<String, String> documentKeys = new HashMap<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);
        ActivityHelper.applyTheme();

        agreeCheckBox = findViewById(R.id.check);

        // All extras are read before any view logic. The visibility checks below call equals on
        // isUnderGmc, holdingNo, isUnderULB, holdingNoULB and owner, so those five extras must be
        // present or onCreate throws a NullPointerException.
        subDivision = getIntent().getStringExtra("sub");
        owner = getIntent().getStringExtra("owner");
        applCategory = getIntent().getStringExtra("appl_category");
        applLoad = getIntent().getStringExtra("appl_load");
        applicantName = getIntent().getStringExtra("applicant_name");
        applicantFname = getIntent().getStringExtra("applicant_fname");
        applicantAdd1 = getIntent().getStringExtra("applicant_add1");
        applicantAdd2 = getIntent().getStringExtra("applicant_add2");
        mobileNo = getIntent().getStringExtra("mobile_no");
        emailId = getIntent().getStringExtra("email_id");
        adharNo = getIntent().getStringExtra("adhar_no");
        pin = getIntent().getStringExtra("pin");
        panNo = getIntent().getStringExtra("pan_no");
        gstn = getIntent().getStringExtra("gstn");
        noOfDays = getIntent().getStringExtra("no_of_days");
        applicantType = getIntent().getStringExtra("applicant_type");
        distancePole30 = getIntent().getStringExtra("distance_pole_30");
        electricityDue = getIntent().getStringExtra("electricity_due");
        existingConnection = getIntent().getStringExtra("existing_connection");
        existingConsNo = getIntent().getStringExtra("existing_cons_no");
        existingConnectedLoad = getIntent().getStringExtra("existing_connected_load");
        holdingNo = getIntent().getStringExtra("holdingNo");
        isUnderGmc = getIntent().getStringExtra("isUnderGmc");
        holdingNoULB = getIntent().getStringExtra("holdingNoULB");
        isUnderULB = getIntent().getStringExtra("isUnderULB");

        documentKeys.put("Holding No", "holdingNo");
        documentKeys.put("Lease Agreement", "leaseAgreement");
        documentKeys.put("Rent Agreement", "rentAgreement");
        documentKeys.put("Sale Deed", "sale");
        documentKeys.put("Bank Passbook", "passbook");
        documentKeys.put("Telephone Bill", "telephone");
        documentKeys.put("Driving Licence", "driving");
        documentKeys.put("Ration Card", "ration");
        documentKeys.put("BPL Card", "bpl");
        documentKeys.put("Existing Electricity Bill", "existingBill");
        documentKeys.put("Photo Identity Certificate from local competent authority", "photoId");
        documentKeys.put("Voter Id Card", "voter");
        documentKeys.put("Passport", "passport");
        documentKeys.put("PAN Card", "pan");
        documentKeys.put("Aadhaar Card", "aadhaar");

        identitySpinner = findViewById(R.id.id1_spn);
        addressSpinner = findViewById(R.id.res1_spn);
        landSpinner = findViewById(R.id.legal1_spn);

        identityText = findViewById(R.id.id);
        addressText = findViewById(R.id.resident);
        landText = findViewById(R.id.legal);
        testReportText = findViewById(R.id.testReport);
        photoText = findViewById(R.id.photo);
        affidavitText = findViewById(R.id.affidavit);
        holdingNoReportText = findViewById(R.id.holdingNoReport);
        holdingNoText = findViewById(R.id.holdingNoText);
        holdingNoULBReportText = findViewById(R.id.holdingNoULBReport);
        holdingNoULBText = findViewById(R.id.holdingNoULBText);


        // The GMC holding-number upload row is shown only when the premises are flagged "Y" and no
        // holding number was entered. For example, "Y" with "" shows it, while "Y" with a number,
        // or "N", hides it. submitRegistration reads this visibility to decide whether that upload
        // is mandatory.
        if (isUnderGmc.equals("Y") && holdingNo.equals("")) {
            holdingNoReportText.setVisibility(View.VISIBLE);
            holdingNoText.setVisibility(View.VISIBLE);
        }
        else {
            holdingNoReportText.setVisibility(View.GONE);
            holdingNoText.setVisibility(View.GONE);
        }

        // The ULB row follows the same rule, using isUnderULB and holdingNoULB.
        if (isUnderULB.equals("Y") && holdingNoULB.equals("")) {
            holdingNoULBReportText.setVisibility(View.VISIBLE);
            holdingNoULBText.setVisibility(View.VISIBLE);
        }
        else {
            holdingNoULBReportText.setVisibility(View.GONE);
            holdingNoULBText.setVisibility(View.GONE);
        }

        affidavitTitleText = findViewById(R.id.affidavit_title_TV);
        Button submit = findViewById(R.id.finalSubmit_btn);

        // The submit button uses the same listener class as the document labels and is told apart
        // by index 0. Indices 1 to 8 below go to the eight document labels.
        submit.setOnClickListener(new DocumentPickerClickListener(this, 0));

        // The affidavit row is made visible only for owner "N". For any other value its visibility
        // is left as the layout defines it, and submitRegistration demands the affidavit only for
        // "N".
        if (owner.equals("N")) {
            affidavitTitleText.setVisibility(View.VISIBLE);
            affidavitText.setVisibility(View.VISIBLE);
        }

        identityText.setOnClickListener(new DocumentPickerClickListener(this, 1));
        addressText.setOnClickListener(new DocumentPickerClickListener(this, 2));
        landText.setOnClickListener(new DocumentPickerClickListener(this, 3));
        testReportText.setOnClickListener(new DocumentPickerClickListener(this, 4));
        photoText.setOnClickListener(new DocumentPickerClickListener(this, 5));
        affidavitText.setOnClickListener(new DocumentPickerClickListener(this, 6));
        holdingNoReportText.setOnClickListener(new DocumentPickerClickListener(this, 7));
        holdingNoULBReportText.setOnClickListener(new DocumentPickerClickListener(this, 8));

    }

    /**
     * Validates the picked documents and, if every check passes, posts the whole application as
     * one multipart form. The dialog is shown first and is then handed either to a
     * DocumentValidationTask, whose code 0 to 4 names the failed check, or to the RequestCallback.
     * Checks run in this order: the five always-required files, the GMC holding file, the ULB
     * holding file, the agreement checkbox, then the affidavit. The first failure returns without
     * sending anything.
     */
    public final void submitRegistration(String subDivision, String owner, String applCategory,
                                String applicantName, String applLoad, String applicantFname,
                                String applicantAdd1, String applicantAdd2, String mobileNo,
                                String emailId, String adharNo, String pin, String panNo, String gstn,
                                String noOfDays, String applicantType, String distancePole30,
                                String electricityDue, String existingConnection,
                                String existingConsNo, String existingConnectedLoad,
                                String isUnderGmc, String holdingNo, String isUnderULB, String holdingNoULB) throws IOException {

        // The dialog cannot be cancelled by the user, so it stays on screen until code dismisses
        // it.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait......");
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        progressDialog.getWindow().setGravity(Gravity.CENTER);
        progressDialog.show();
        // These five documents are required from every applicant. A null result for any one of
        // them fails with code 0.
        File identityFile = FileUtil.from(this, identityUri);
        File addressFile = FileUtil.from(this, addressUri);
        File landFile = FileUtil.from(this, landUri);
        File testReportFile = FileUtil.from(this, testReportUri);
        File photoFile = FileUtil.from(this, photoUri);

        if (identityFile == null || addressFile == null || landFile == null || testReportFile == null || photoFile == null) {
            runOnUiThread(new DocumentValidationTask(this, progressDialog, 0));
            return;
        }

        // Hidden optional documents fall back to the identity document
        if (holdingNoReportText.getVisibility() == View.VISIBLE) {
            gmcFile = FileUtil.from(this, holdingNoUri);
        } else {
            gmcFile = FileUtil.from(this, identityUri);
        }

        // The ULB file uses the same visible-or-fallback choice as the GMC file above.
        if (holdingNoULBReportText.getVisibility() == View.VISIBLE) {
            ulbFile = FileUtil.from(this, holdingNoULBUri);
        } else {
            ulbFile = FileUtil.from(this, identityUri);
        }

        // Only a visible row can fail here. When the row is hidden, its fallback file is never
        // tested for null, so a hidden row cannot raise code 1 or 2.
        if (holdingNoReportText.getVisibility() == View.VISIBLE && gmcFile==null) {
            runOnUiThread(new DocumentValidationTask(this, progressDialog, 1));
            return;
        }

        if (holdingNoULBReportText.getVisibility() == View.VISIBLE && ulbFile==null) {
            runOnUiThread(new DocumentValidationTask(this, progressDialog, 2));
            return;
        }

        // The checkbox is tested after the files, so a missing document is reported before an
        // unticked agreement.
        if (!agreeCheckBox.isChecked()) {
            runOnUiThread(new DocumentValidationTask(this, progressDialog, 3));
            return;
        }

        // Calling newBuilder().build() with no changes yields a client with the same configuration
        // as the default one.
        OkHttpClient initialClient = new OkHttpClient();
        OkHttpClient.Builder loggingInterceptor = initialClient.newBuilder();
        OkHttpClient client = loggingInterceptor.build();

        // Owner "N" requires the picked affidavit and fails with code 4 without it. Any other
        // owner value sends the identity document as nocFile instead.
        if (owner.equals("N")) {
            nocFile = FileUtil.from(this, affidavitUri);
            if (nocFile == null) {
                runOnUiThread(new DocumentValidationTask(this, progressDialog, 4));
                return;
            }
        } else {
            nocFile = FileUtil.from(this, identityUri);
        }

        // Text fields come from the method arguments, not the activity fields, so the caller
        // decides what is sent. Each document travels as an application/octet-stream part that
        // carries its local file name.
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);
        bodyBuilder.addFormDataPart("appl_category", applCategory);
        bodyBuilder.addFormDataPart("appl_load", applLoad);
        bodyBuilder.addFormDataPart("applicant_name", applicantName);
        bodyBuilder.addFormDataPart("applicant_fname", applicantFname);
        bodyBuilder.addFormDataPart("applicant_add1", applicantAdd1);
        bodyBuilder.addFormDataPart("applicant_add2", applicantAdd2);
        bodyBuilder.addFormDataPart("mobile_no", mobileNo);
        bodyBuilder.addFormDataPart("email_id", emailId);
        bodyBuilder.addFormDataPart("adhar_no", adharNo);
        bodyBuilder.addFormDataPart("pin", pin);
        bodyBuilder.addFormDataPart("pan_no", panNo);
        bodyBuilder.addFormDataPart("gstn", gstn);
        bodyBuilder.addFormDataPart("no_of_days", noOfDays);
        bodyBuilder.addFormDataPart("applicant_type", applicantType);
        bodyBuilder.addFormDataPart("premise_owner", owner);
        bodyBuilder.addFormDataPart("distance_pole_30", distancePole30);
        bodyBuilder.addFormDataPart("electricity_due", electricityDue);
        bodyBuilder.addFormDataPart("existing_connection", existingConnection);
        bodyBuilder.addFormDataPart("existing_cons_no", existingConsNo);
        bodyBuilder.addFormDataPart("existing_connected_load", existingConnectedLoad);
        bodyBuilder.addFormDataPart("under_gmc", isUnderGmc);
        bodyBuilder.addFormDataPart("gmc_holding_no", holdingNo);
        bodyBuilder.addFormDataPart("under_ulb", isUnderULB);
        bodyBuilder.addFormDataPart("ulb_holding_no", holdingNoULB);
        // Each attach field sends the documentKeys value for the label selected in its spinner.
        // For example, selecting "Voter Id Card" sends "voter".
        bodyBuilder.addFormDataPart("identity_attach", documentKeys.get(identitySpinner.getSelectedItem().toString()));
        bodyBuilder.addPart(MultipartBody.Part.createFormData("identityFile", identityFile.getName(), RequestBody.create(MediaType.get("application/octet-stream"), identityFile)));
        bodyBuilder.addFormDataPart("address_attach", documentKeys.get(addressSpinner.getSelectedItem().toString()));
        bodyBuilder.addPart(MultipartBody.Part.createFormData("addressFile", addressFile.getName(), RequestBody.create(MediaType.get("application/octet-stream"), addressFile)));
        bodyBuilder.addFormDataPart("land_attach", documentKeys.get(landSpinner.getSelectedItem().toString()));
        // The land document goes out under the part name selffAttestedFile, while its type label
        // is sent in land_attach.
        bodyBuilder.addPart(MultipartBody.Part.createFormData("selffAttestedFile", landFile.getName(), RequestBody.create(MediaType.get("application/octet-stream"), landFile)));
        bodyBuilder.addPart(MultipartBody.Part.createFormData("testReportFile", testReportFile.getName(), RequestBody.create(MediaType.get("application/octet-stream"), testReportFile)));
        bodyBuilder.addPart(MultipartBody.Part.createFormData("scannedPhoto", photoFile.getName(), RequestBody.create(MediaType.get("application/octet-stream"), photoFile)));
        bodyBuilder.addPart(MultipartBody.Part.createFormData("nocFile", nocFile.getName(), RequestBody.create(MediaType.get("application/octet-stream"), nocFile)));
        bodyBuilder.addPart(MultipartBody.Part.createFormData("gmcFile", gmcFile.getName(), RequestBody.create(MediaType.get("application/octet-stream"), gmcFile)));
        bodyBuilder.addPart(MultipartBody.Part.createFormData("ulbFile", ulbFile.getName(), RequestBody.create(MediaType.get("application/octet-stream"), ulbFile)));
        MultipartBody requestBody = bodyBuilder.build();
        // The sub-division is sent as the subDiv query parameter, joined to the endpoint without
        // URL encoding, rather than in the form body.
        String submitApiUrl = "https://portal.example/cbs/RestAPI/registerNewConn?subDiv=" + subDivision;
        Request.Builder builder = new Request.Builder();
        builder.url(submitApiUrl);
        builder.method("POST", requestBody);
        // enqueue returns at once and runs the call on OkHttp's own threads. The RequestCallback,
        // built with identifier 13 and the progress dialog, handles the outcome.
        client.newCall(builder.build()).enqueue(new RequestCallback(this, 13, progressDialog));
    }


    /**
     * Each block handles one request code: 11 identity, 12 address, 13 land, 14 test report, 15
     * photo, 16 affidavit, 20 GMC holding and 27 ULB holding. Every block stores the URI, reads
     * its length, and clears the URI if the file is too large or cannot be opened. Otherwise it
     * labels the row with the picked name. The early returns end the whole method, but only one
     * request code can match per call, so no other block is skipped.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            try {
                identityUri = data.getData();

                // The descriptor is opened only to learn the length and is closed straight
                // afterwards.
                AssetFileDescriptor assetFileDescriptor = getContentResolver().openAssetFileDescriptor(identityUri, "r");
                long fileSize = assetFileDescriptor.getLength();
                assetFileDescriptor.close();
                // Files above 2 MiB (2,097,152 bytes) are rejected. An unknown length of -1 is
                // accepted.
                if(fileSize > 2 * 1024 * 1024) {
                    Toast.makeText(this, "Your File size is greater than 2 MB", Toast.LENGTH_SHORT).show();
                    identityUri = null;
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                identityUri = null;
                return;
            }

            // Shows only the text after the last slash, so a data string ending in
            // "/docs/bill.pdf" becomes "bill.pdf". With no slash, lastIndexOf returns -1 and the
            // whole string is shown.
            identityText.setText(data.getDataString().substring(data.getDataString().lastIndexOf("/") + 1));

        }

        if (requestCode == 12 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // Here the URI is stored before the try rather than inside it. This makes no
            // difference, because both failure paths reset it to null.
            addressUri = data.getData();

            try {
                AssetFileDescriptor assetFileDescriptor = getContentResolver().openAssetFileDescriptor(addressUri, "r");
                long fileSize = assetFileDescriptor.getLength();
                assetFileDescriptor.close();
                if(fileSize > 2 * 1024 * 1024) {
                    Toast.makeText(this, "Your File size is greater than 2 MB", Toast.LENGTH_SHORT).show();
                    addressUri = null;
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                addressUri = null;
                return;
            }

            addressText.setText(data.getDataString().substring(data.getDataString().lastIndexOf("/") + 1));

        }

        if (requestCode == 13 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            landUri = data.getData();

            try {
                AssetFileDescriptor assetFileDescriptor = getContentResolver().openAssetFileDescriptor(landUri, "r");
                long fileSize = assetFileDescriptor.getLength();
                assetFileDescriptor.close();
                if(fileSize > 2 * 1024 * 1024) {
                    Toast.makeText(this, "Your File size is greater than 2 MB", Toast.LENGTH_SHORT).show();
                    landUri = null;
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                landUri = null;
                return;
            }

            landText.setText(data.getDataString().substring(data.getDataString().lastIndexOf("/") + 1));

        }

        if (requestCode == 14 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            testReportUri = data.getData();

            try {
                AssetFileDescriptor assetFileDescriptor = getContentResolver().openAssetFileDescriptor(testReportUri, "r");
                long fileSize = assetFileDescriptor.getLength();
                assetFileDescriptor.close();
                if(fileSize > 2 * 1024 * 1024) {
                    Toast.makeText(this, "Your File size is greater than 2 MB", Toast.LENGTH_SHORT).show();
                    testReportUri = null;
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                testReportUri = null;
                return;
            }

            testReportText.setText(data.getDataString().substring(data.getDataString().lastIndexOf("/") + 1));

        }

        if (requestCode == 15 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            photoUri = data.getData();

            try {
                AssetFileDescriptor assetFileDescriptor = getContentResolver().openAssetFileDescriptor(photoUri, "r");
                long fileSize = assetFileDescriptor.getLength();
                assetFileDescriptor.close();
                if(fileSize > 2 * 1024 * 1024) {
                    Toast.makeText(this, "Your File size is greater than 2 MB", Toast.LENGTH_SHORT).show();
                    photoUri = null;
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                photoUri = null;
                return;
            }

            photoText.setText(data.getDataString().substring(data.getDataString().lastIndexOf("/") + 1));

        }

        if (requestCode == 16 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            affidavitUri = data.getData();

            try {
                AssetFileDescriptor assetFileDescriptor = getContentResolver().openAssetFileDescriptor(affidavitUri, "r");
                long fileSize = assetFileDescriptor.getLength();
                assetFileDescriptor.close();
                if(fileSize > 2 * 1024 * 1024) {
                    Toast.makeText(this, "Your File size is greater than 2 MB", Toast.LENGTH_SHORT).show();
                    affidavitUri = null;
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                affidavitUri = null;
                return;
            }

            affidavitText.setText(data.getDataString().substring(data.getDataString().lastIndexOf("/") + 1));

        }

        // Code 20 fills the GMC holding document, which submitRegistration reads only while its
        // row is visible.
        if (requestCode == 20 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            try {
                holdingNoUri = data.getData();
                AssetFileDescriptor assetFileDescriptor = getContentResolver().openAssetFileDescriptor(holdingNoUri, "r");
                long fileSize = assetFileDescriptor.getLength();
                assetFileDescriptor.close();
                if(fileSize > 2 * 1024 * 1024) {
                    Toast.makeText(this, "Your File size is greater than 2 MB", Toast.LENGTH_SHORT).show();
                    holdingNoUri = null;
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                holdingNoUri = null;
                return;
            }

            holdingNoReportText.setText(data.getDataString().substring(data.getDataString().lastIndexOf("/") + 1));

        }

        // Code 27 fills the ULB holding document, which is likewise read only while its row is
        // visible.
        if (requestCode == 27 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            try {
                holdingNoULBUri = data.getData();
                AssetFileDescriptor assetFileDescriptor = getContentResolver().openAssetFileDescriptor(holdingNoULBUri, "r");
                long fileSize = assetFileDescriptor.getLength();
                assetFileDescriptor.close();
                if(fileSize > 2 * 1024 * 1024) {
                    Toast.makeText(this, "Your File size is greater than 2 MB", Toast.LENGTH_SHORT).show();
                    holdingNoULBUri = null;
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                holdingNoULBUri = null;
                return;
            }

            holdingNoULBReportText.setText(data.getDataString().substring(data.getDataString().lastIndexOf("/") + 1));

        }

    }

    /**
     * Back navigation does not call super, so it never closes the activity by itself. It only
     * shows a confirmation whose Yes and No buttons get MainExitListener with codes 1 and 0. If
     * building or showing the dialog throws, a toast appears and the activity stays open.
     */
    @Override
    public final void onBackPressed() {
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog);
            builder.setTitle("Confirm Exit");
            builder.setMessage("You will lose your progress! Are you sure you want to Exit?");
            builder.setPositiveButton(android.R.string.yes, new MainExitListener(this,1));
            builder.setNegativeButton(android.R.string.no,new MainExitListener(this,0));
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.show();
        }
        catch(Exception e) {
            Toast.makeText(getBaseContext(),"System error! Please try again!",Toast.LENGTH_SHORT).show();
        }
    }

}
