/*
 * Answers the dialog shown for an SSL error in the payment web view. Mode 0 lets the load
 * continue; any other mode cancels it and closes the PaymentWebView activity. Exceptions in either
 * path are logged under the web view's tag K rather than thrown.
 */
package app.payment;

import android.content.DialogInterface;
import android.util.Log;
import android.webkit.SslErrorHandler;

import com.billdesk.sdk.PaymentWebView;

public final class SslDialogClickListener implements DialogInterface.OnClickListener
{
    public final int mode;
    public final PaymentWebView webView;
    public final SslErrorHandler handler;

    public SslDialogClickListener(PaymentWebView webView, SslErrorHandler handler, int mode)
    {
        this.mode = mode;
        this.webView = webView;
        this.handler = handler;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int button)
    {
        int mode = this.mode;
        PaymentWebView webView = this.webView;
        SslErrorHandler handler = this.handler;

        switch (mode)
        {
            case 0:
                try
                {
                    // proceed() resumes loading despite the certificate error reported to this
                    // handler.
                    handler.proceed();
                }
                catch (Exception e)
                {
                    Log.e(webView.K, "Error in Ssl bypass-yes : ".concat(String.valueOf(e.getMessage())));
                }
                return;
            default:
                try
                {
                    handler.cancel();
                    // Shares one try with cancel, so the activity closes only if cancel did not
                    // throw.
                    webView.finish();
                }
                catch (Exception e)
                {
                    Log.e(webView.K, "Error in Ssl bypass-no : [" + e.getMessage() + "]");
                }
                return;
        }
    }
}
