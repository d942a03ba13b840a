/*
 * JavaScript bridge for the payment web view: a message from the page posts a DialogRunnable to
 * the UI thread, then goes to the app-wide PaymentCallback.
 */
package app.payment;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.billdesk.sdk.PaymentWebView;

import config.AppConfig;
import org.torviren.apdclportal.utility.PaymentCallback;
import task.DialogRunnable;

public final class PaymentJsInterface
{
    public final PaymentWebView webView;

    public PaymentJsInterface(PaymentWebView webView)
    {
        this.webView = webView;
    }

    /**
     * JavaScript bridge calls arrive off the UI thread, hence runOnUiThread. The callback then
     * runs on the calling thread without waiting for the posted runnable.
     */
    @JavascriptInterface
    public final void gotMsg(String message)
    {
        DialogRunnable runnable = new DialogRunnable(12, this);
        Activity activity = this.webView;
        activity.runOnUiThread(runnable);
        ((PaymentCallback) AppConfig.callback).onMessage(activity, message);
    }
}
