/*
 * Exposes createSnackBar to WebView JavaScript. The call marks the session's snack bar as shown
 * and passes the string to a runnable run on the activity's UI thread, because bridge calls arrive
 * off that thread.
 */
package otp.client;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import androidx.appcompat.widget.j_2;

public final class OtpWebBridge {
    public final DismissListener session;
    public final Activity activity;

    @JavascriptInterface
    public final void createSnackBar(String string) {
        DismissListener dismissListener = session;
        String string2 = dismissListener.otp;
        dismissListener.snackBarShown = true;
        j_2 runnable = new j_2(this, 4, string);
        activity.runOnUiThread(runnable);
    }

    public OtpWebBridge(DismissListener otpClientListener, Activity activity) {

        session = otpClientListener;
        this.activity = activity;
    }
}
