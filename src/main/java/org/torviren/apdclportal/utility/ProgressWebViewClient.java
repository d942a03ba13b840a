/*
 * WebView client that dismisses the supplied progress dialog once a page finishes loading.
 */
package org.torviren.apdclportal.utility;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class ProgressWebViewClient extends WebViewClient {
    public final ProgressDialog dialog;
    public ProgressWebViewClient(ProgressDialog dialog) {
        super();
        this.dialog = dialog;
    }
    @Override
    public final void onPageFinished(WebView view, String url) {
        final Dialog pdd = dialog;
        // A null dialog or one already hidden is left alone, so repeated finish events do nothing
        // more.
        if (pdd != null && pdd.isShowing()) {
            pdd.dismiss();
        }
    }
}
