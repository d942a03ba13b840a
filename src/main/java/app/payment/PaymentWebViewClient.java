/*
 * WebViewClient whose behaviour is chosen by mode. Mode 1 hides a progress bar when a page
 * finishes, mode 2 keeps every link inside the same WebView, and other modes fall back to the
 * default WebViewClient. Only mode 1 casts the host to PaymentViewActivity, so that mode must be
 * paired with that activity.
 */
package app.payment;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.nscService.PaymentViewActivity;
import org.torviren.apdclportal.utility.WebViewActivity;


public final class PaymentWebViewClient extends WebViewClient
{
    public int mode;
    public final Activity host;

    public PaymentWebViewClient(Activity host, int mode)
    {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onPageFinished(WebView view, String url)
    {
        int mode = this.mode;
        Activity host = this.host;
        switch (mode)
        {
            case 1:
                ((ProgressBar) ((PaymentViewActivity) host).findViewById(R.id.progress_bar16)).setVisibility(8);
                return;
            default:
                super.onPageFinished(view, url);
                return;
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        switch (this.mode)
        {
       
            case 2:
                // Loading the URL here and returning true keeps navigation in this WebView instead
                // of passing it to the system.
                view.loadUrl(url);
                return true;
       
            default:
                return super.shouldOverrideUrlLoading(view, url);
        }
    }

    public PaymentWebViewClient(WebViewActivity activity)
    {
        // The WebViewActivity constructor always selects mode 2.
        this(activity, 2);
    }
}
