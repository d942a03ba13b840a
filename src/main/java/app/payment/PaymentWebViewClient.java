package app.payment;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.billdesk.sdk.PaymentWebView;

import java.util.concurrent.atomic.AtomicInteger;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.nscService.PaymentViewActivity;
import org.torviren.apdclportal.utility.WebViewActivity;

import app.cardlist.PaymentUtils;
import base.ArgumentBundle;
import otp.client.PageStateListener;
import util.AppUtils;

public final class PaymentWebViewClient extends WebViewClient
{
    public int mode;
    public final ArgumentBundle host;

    public PaymentWebViewClient(ArgumentBundle host, int mode)
    {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onPageFinished(WebView view, String url)
    {
        int mode = this.mode;
        ArgumentBundle host = this.host;
        switch (mode)
        {
            case 0:
            {
                super.onPageFinished(view, url);
                PaymentWebView webView = (PaymentWebView) host;
                if (webView.N)
                {
                    ((PageStateListener) webView.M).setIsPageLoaded(true);
                }
                return;
            }
            case 1:
                ((ProgressBar) ((PaymentViewActivity) host).findViewById(R.id.progress_bar16)).setVisibility(8);
                return;
            default:
                super.onPageFinished(view, url);
                return;
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        switch (this.mode)
        {
            case 0:
            {
                super.onPageStarted(view, url, favicon);
                PaymentWebView webView = (PaymentWebView) this.host;
                webView.O.setVisibility(0);
                if (webView.N)
                {
                    ((PageStateListener) webView.M).setIsPageLoaded(false);
                }
                return;
            }
            default:
                super.onPageStarted(view, url, favicon);
                return;
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        switch (this.mode)
        {
            case 0:
                super.onReceivedError(view, errorCode, description, failingUrl);
                return;
            default:
                super.onReceivedError(view, errorCode, description, failingUrl);
                return;
        }
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
    {
        switch (this.mode)
        {
            case 0:
            {
                PaymentWebView webView = (PaymentWebView) this.host;
                // Only when enabled, let the user decide whether to continue past the certificate error
                if (webView.S.equalsIgnoreCase("Y"))
                {
                    SslDialogClickListener proceedListener = new SslDialogClickListener(webView, handler, 0);
                    SslDialogClickListener cancelListener = new SslDialogClickListener(webView, handler, 1);
                    StringBuilder builder = new StringBuilder("The webpage you are trying to access has security certificate (SSL) related error. \n\nError Description: ");
                    String description;
                    switch (error.getPrimaryError())
                    {
                        case 0:
                            description = "The certificate is not yet valid";
                            break;
                        case 1:
                            description = "The certificate has expired";
                            break;
                        case 2:
                            description = "Hostname mismatch";
                            break;
                        case 3:
                            description = "The certificate authority is not trusted";
                            break;
                        case 4:
                            description = "The date of the certificate is invalid";
                            break;
                        case 5:
                            description = "A generic error occurred";
                            break;
                        case 6:
                            description = "The number of different SSL errors.";
                            break;
                        default:
                            description = "Certificate error.";
                            break;
                    }
                    String message = AppUtils.appendAll(builder, description, "\n\nDo you want to continue accessing the page?");
                    AtomicInteger counter = PaymentUtils.counter;
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(webView);
                    dialogBuilder.setTitle("SSL Error!");
                    dialogBuilder.setIcon(webView.getResources().getIdentifier("alert_icon", "drawable", webView.getPackageName()));
                    dialogBuilder.setMessage(message);
                    dialogBuilder.setPositiveButton("Ok", proceedListener);
                    dialogBuilder.setNegativeButton("Cancel", cancelListener);
                    dialogBuilder.show();
                }
                return;
            }
            default:
                super.onReceivedSslError(view, handler, error);
                return;
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        switch (this.mode)
        {
       
            case 2:
                view.loadUrl(url);
                return true;
       
            case 0:
                view.loadUrl(url);
                return true;
            
            default:
                return super.shouldOverrideUrlLoading(view, url);
        }
    }

    public PaymentWebViewClient(WebViewActivity activity)
    {
        this(activity, 2);
    }
}
