/*
 * Handles taps on the OTP dialog's buttons, choosing behaviour by the action code given at
 * construction. Code 1 only closes the dialog. Any code other than 0 and 1 either broadcasts an
 * approval or copies the OTP, then closes the dialog. Code 0 counts taps on the shared activity
 * and shows toasts at set counts.
 */
package otp.client;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import broadcast.LocalBroadcaster;

import com.billdesk.library.OtpDialogActivity;

public final class OtpButtonListener
        implements View.OnClickListener {
    public final int action;
    public final OtpDialogActivity activity;

    @Override
    public final void onClick(View view) {
        int n;
        OtpDialogActivity otpDialogActivity = activity;
        switch (action) {
            default: {
                // For APPROVE the answer goes out as a local broadcast with response true; any
                // other request type copies the OTP as plain text and shows a short toast.
                if (activity.requestType.equals("APPROVE")) {
                    Intent intent = new Intent("com.billdesk.library.DialogRequest");
                    intent.putExtra("response", true);
                    LocalBroadcaster.getInstance(activity).sendBroadcast(intent);
                } else {
                    String otp = activity.otp;
                    ClipboardManager clipboardManager = (ClipboardManager) activity.context.getSystemService("clipboard");
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(otp, otp));
                    Toast.makeText(activity.context, "OTP copied to clipboard", 0).show();
                }
                otpDialogActivity.finish();
                return;
            }
            case 1: {
                otpDialogActivity.finish();
                return;
            }
            // Action 0 has no body of its own, so it falls through to the tap counter below.
            case 0:
        }
        // The vendor toast shows on the first tap and again from the eighth tap on
        n = otpDialogActivity.clickCount;
        // clickCount lives on the activity, so it persists across listener instances. Each tap
        // reposts hideRunnable with a 30 s delay. Example: counts 1 to 7 only post the runnable,
        // and a count of 8 or more also shows the version toast.
        if (n <= 0) {
            Toast.makeText(otpDialogActivity, "Powered By Examplepay", 1).show();
            otpDialogActivity.clickCount = otpDialogActivity.clickCount + 1;
            otpDialogActivity.handler.postDelayed(otpDialogActivity.hideRunnable, 30000L);
        } else {
            if (n >= 8) {
                if (n < 8) return;

                Toast.makeText(otpDialogActivity, "Examplepay OTP Reader v1.0.3", 1).show();
            }
            otpDialogActivity.handler.postDelayed(otpDialogActivity.hideRunnable, 30000L);
            otpDialogActivity.clickCount = otpDialogActivity.clickCount + 1;
        }
    }

    public OtpButtonListener(OtpDialogActivity otpDialogActivity, int n) {
        action = n;
        activity = otpDialogActivity;
    }
}
