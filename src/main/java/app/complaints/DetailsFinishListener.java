/*
 * Dialog button listener that closes the ComplaintDetails screen held as the ApiCallback's target.
 * Both mode values do the same thing.
 */
package app.complaints;

import android.content.DialogInterface;

import app.callback.ApiCallback;

import org.torviren.apdclportal.complaintService.ComplaintDetails;

public final class DetailsFinishListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final ApiCallback host;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (mode) {
            case 0:
                ((ComplaintDetails) this.host.target).finish();
                return;
            default:
                ((ComplaintDetails) this.host.target).finish();
                return;
        }
    }

    public DetailsFinishListener(ApiCallback apiCallback,int i) {
        this.mode = i;
        this.host = apiCallback;
    }
}
