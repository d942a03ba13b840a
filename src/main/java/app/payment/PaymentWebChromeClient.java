/*
 * Follows load progress in the payment web view: each URL is recorded once after passing 20
 * percent, and at 100 percent view O is hidden and view M shown.
 */
package app.payment;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.billdesk.sdk.PaymentWebView;

import app.cardlist.PaymentUtils;

public final class PaymentWebChromeClient extends WebChromeClient
{
    public final PaymentWebView webView;

    public PaymentWebChromeClient(PaymentWebView webView)
    {
        this.webView = webView;
    }

    @Override
    public final void onProgressChanged(WebView view, int progress)
    {
        // Pages whose normalized URL is "NA" are skipped entirely.
        if (PaymentUtils.normalizeUrl(view.getUrl()).equals("NA"))
        {
            return;
        }

        PaymentWebView webView = this.webView;
        if (!webView.L.contains(view.getUrl()) && progress > 20)
        {
            view.getUrl();
            webView.L.add(view.getUrl());
        }

        if (progress == 100)
        {
            // 8 is View.GONE and 0 is View.VISIBLE.
            webView.O.setVisibility(8);
            webView.M.setVisibility(0);
        }
    }
}
