/*
 * Closes a progress dialog and shows a short toast explaining why a document submission cannot
 * proceed, with the message chosen by code. Code 0 and any unknown code ask for documents first,
 * codes 1 and 2 ask for all documents, and code 3 asks for the declaration to be accepted. It
 * shows UI, so it must run on the main thread.
 */
package app.nsc.ui;

import android.app.ProgressDialog;
import android.widget.Toast;

import org.torviren.apdclportal.nscService.DocumentActivity;

public final class DocumentValidationTask implements Runnable {
    public final int code;
    public final DocumentActivity activity;
    public final ProgressDialog dialog;

    @Override
    public final void run() {
        // Every branch dismisses the dialog before the toast, so the dialog closes whichever code
        // is passed.
        switch (code) {
            case 0:
                dialog.dismiss();
                Toast.makeText(activity, "Please select all the document first!", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                dialog.dismiss();
                Toast.makeText(activity, "Please select all the documents", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                dialog.dismiss();
                Toast.makeText(activity, "Please select all the documents", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                dialog.dismiss();
                Toast.makeText(activity, "Please accept the declaration!", Toast.LENGTH_SHORT).show();
                break;
            default:
                dialog.dismiss();
                Toast.makeText(activity, "Please select all the document first!", Toast.LENGTH_SHORT).show();
        }
    }
    public DocumentValidationTask(DocumentActivity activity, ProgressDialog dialog,int code) {
        this.code = code;
        this.activity = activity;
        this.dialog = dialog;
    }
}
