/*
 * Handles taps on the document upload screen. Mode 0 checks connectivity and, if online, asks for
 * confirmation with a Yes/No dialog whose buttons get ExitConfirmListener with codes 1 and 0.
 * Every other mode launches a system content picker: mode 5 accepts any image, and all other modes
 * accept only PDFs. Each mode uses its own request code (11 to 16, 20 or 27), and
 * DocumentActivity's result callback receives that code to tell which picker returned.
 */
package app.nsc.ui;

import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.nscService.DocumentActivity;
import org.torviren.apdclportal.nscService.GetSubDivisionActivity;

public final class DocumentPickerClickListener implements View.OnClickListener {
    public final DocumentActivity activity;
    public final int mode;
    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0 :
                    // Offline taps only get a long toast; nothing is confirmed or submitted.
                    if (!GetSubDivisionActivity.isNetworkAvailable(activity)) {
                    Toast.makeText(activity.getBaseContext(), "No internet connection available!", Toast.LENGTH_LONG).show();
                } else {
                    // Call the alert dialog builder
                    AlertDialog.Builder alert = new AlertDialog.Builder(activity, R.style.AlertDialog);
                    // Set the title for the alert dialog
                    alert.setTitle("Confirm?");
                    // Set the message for the alert dialog
                    alert.setMessage("Want to proceed?");
                    // Set the action to be performed on yes button click
                    alert.setPositiveButton(android.R.string.yes, new ExitConfirmListener(this,1));
                    // Set the action to be performed on no button click
                    alert.setNegativeButton(android.R.string.no, new ExitConfirmListener(this,0));
                    alert.setIcon(android.R.drawable.ic_dialog_alert);
                    alert.show();
                }
                break;
            case 1 : {
                // ACTION_GET_CONTENT needs a type, so setType takes the single MIME type and
                // EXTRA_MIME_TYPES repeats it as the full allowed list. CATEGORY_OPENABLE limits
                // results to items that can be opened as a stream.
                String[] mimeTypes = {"application/pdf"};
                Intent intentSpare1 = new Intent(Intent.ACTION_GET_CONTENT);
                intentSpare1.addCategory(Intent.CATEGORY_OPENABLE);
                intentSpare1.setType(mimeTypes[0]);
                intentSpare1.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                // Request code 11 is what onActivityResult receives for this picker. Changing it
                // needs the matching change where DocumentActivity handles results.
                activity.startActivityForResult(Intent.createChooser(intentSpare1, "Choose your document"), 11);
                break;
            }
            case 2 : {
                String[] mimeTypes = {"application/pdf"};
                Intent intentSpare1 = new Intent(Intent.ACTION_GET_CONTENT);
                intentSpare1.addCategory(Intent.CATEGORY_OPENABLE);
                intentSpare1.setType(mimeTypes[0]);
                intentSpare1.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                activity.startActivityForResult(Intent.createChooser(intentSpare1, "Choose your document"), 12);
                break;
            }
            case 3 :{
                String[] mimeTypes = {"application/pdf"};
                Intent intentSpare1 = new Intent(Intent.ACTION_GET_CONTENT);
                intentSpare1.addCategory(Intent.CATEGORY_OPENABLE);
                intentSpare1.setType(mimeTypes[0]);
                intentSpare1.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                activity.startActivityForResult(Intent.createChooser(intentSpare1, "Choose your document"), 13);
                break;
            }
            case 4:  {
                String[] mimeTypes = {"application/pdf"};
                Intent intentSpare1 = new Intent(Intent.ACTION_GET_CONTENT);
                intentSpare1.addCategory(Intent.CATEGORY_OPENABLE);
                intentSpare1.setType(mimeTypes[0]);
                intentSpare1.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                activity.startActivityForResult(Intent.createChooser(intentSpare1, "Choose your document"), 14);
                break;
            }
            case 5: {
                // Only this mode accepts images, with the wildcard allowing any image subtype,
                // rather than PDFs.
                String[] mimeTypes = {"image/*"};
                Intent intentSpare1 = new Intent(Intent.ACTION_GET_CONTENT);
                intentSpare1.addCategory(Intent.CATEGORY_OPENABLE);
                intentSpare1.setType(mimeTypes[0]);
                intentSpare1.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                // Request code 15 identifies the image picker.
                activity.startActivityForResult(Intent.createChooser(intentSpare1, "Choose your document"), 15);
                break;
            }
            case 6: {
                String[] mimeTypes = {"application/pdf"};
                Intent intentSpare1 = new Intent(Intent.ACTION_GET_CONTENT);
                intentSpare1.addCategory(Intent.CATEGORY_OPENABLE);
                intentSpare1.setType(mimeTypes[0]);
                intentSpare1.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                // Codes 11 through 16 follow mode plus 10 for modes 1 to 6.
                activity.startActivityForResult(Intent.createChooser(intentSpare1, "Choose your document"), 16);
                break;
            }
            case 7: {
                String[] mimeTypes = {"application/pdf"};
                Intent intentSpare1 = new Intent(Intent.ACTION_GET_CONTENT);
                intentSpare1.addCategory(Intent.CATEGORY_OPENABLE);
                intentSpare1.setType(mimeTypes[0]);
                intentSpare1.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                // Mode 7 uses request code 20, not 17, so codes are not simply mode plus 10 here.
                activity.startActivityForResult(Intent.createChooser(intentSpare1, "Choose your document"), 20);
                break;
            }
            // Any mode above 7 or below 0 opens a PDF picker with request code 27.
            default: {
                String[] mimeTypes = {"application/pdf"};
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType(mimeTypes[0]);
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                activity.startActivityForResult(Intent.createChooser(intent, "Choose your document"), 27);
            }
        }
    }
    /**
     * The activity must be a DocumentActivity, because pickers start through its
     * startActivityForResult and the results return to it.
     */
    public DocumentPickerClickListener(DocumentActivity activity,int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
