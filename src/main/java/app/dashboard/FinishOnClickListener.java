/*
 * Dialog button listener that finishes the HoldingDetails activity stored as the ApiCallback's
 * target; kind 1, kind 0 and any other kind all run the same finish call, and the pressed button
 * is ignored.
 */
package app.dashboard;

import android.content.DialogInterface;

import app.callback.ApiCallback;

import org.torviren.apdclportal.profileService.HoldingDetails;

public final class FinishOnClickListener implements DialogInterface.OnClickListener {
    public final ApiCallback host;
    public final int kind;

    public FinishOnClickListener(ApiCallback host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 1:
                ((HoldingDetails)host.target).finish();
                break;
            case 0:
            default:
                ((HoldingDetails) host.target).finish();
                break;
        }
    }
}
