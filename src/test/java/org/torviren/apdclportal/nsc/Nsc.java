package org.torviren.apdclportal.nsc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.torviren.apdclportal.Portal;
import org.torviren.apdclportal.changeProcessService.ChangeProcessConsDetailsActivity;

/** What the new-connection and change tests share: messages, dialogs and picked documents. */
public final class Nsc {

    private Nsc() {
    }

    /** Waits for a snackbar on the activity and returns its text. */
    public static String snackbar(Activity activity) {
        TextView[] text = new TextView[1];
        Portal.waitFor(() -> (text[0] = activity.getWindow().getDecorView()
                .findViewById(com.google.android.material.R.id.snackbar_text)) != null);
        return text[0].getText().toString();
    }

    /** Waits for a showing alert (not a progress dialog) with a message and returns it. */
    public static Dialog dialog() {
        Dialog[] shown = new Dialog[1];
        Portal.waitFor(() -> (shown[0] = ShadowDialog.getLatestDialog()) instanceof androidx.appcompat.app.AlertDialog && shown[0].isShowing()
                && shown[0].findViewById(android.R.id.message) != null);
        return shown[0];
    }

    public static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Answers the file chooser the activity just opened with a small document of that name. */
    public static void pick(Activity activity, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("%PDF-1.4 " + name).getBytes("UTF-8"));
        }
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).getNextStartedActivity(); // the chooser is in the started list too
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** The load-change form of RITA DEVI's 1001234567 (46-LT II DOMESTIC A, 2 kW), once its categories have come. */
    public static ChangeProcessConsDetailsActivity loadChangeForm() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeProcessConsDetailsActivity.class)
                .putExtra("cType", "Load").putExtra("consNo", "1001234567").putExtra("consName", "RITA DEVI")
                .putExtra("consAdd", "House 12, Zoo Road, Guwahati").putExtra("currCat", "46-LT II DOMESTIC A")
                .putExtra("currLoad", "2").putExtra("changeType", "Load Change");
        ChangeProcessConsDetailsActivity details = Robolectric.buildActivity(ChangeProcessConsDetailsActivity.class, intent).setup().get();
        Portal.waitFor(() -> details.categorySpinner.getAdapter() != null);
        return details;
    }
}
