/*
 * Shows a payment page in a WebView, loading the URL from the "uri" intent extra through a
 * PaymentWebViewClient built with this activity and mode 1.
 */
package org.torviren.apdclportal.nscService;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.payment.PaymentWebViewClient;
import androidx.appcompat.app.AppCompatActivity;

import org.torviren.apdclportal.R;

public class PaymentViewActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_view);

        WebView webView = findViewById(R.id.webView16);

        WebSettings webSettings = webView.getSettings();

        String url = getIntent().getStringExtra("uri");
        // All settings and the client are applied before loadUrl, so the first page load already
        // runs with JavaScript, geolocation and multiple windows enabled.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webView.setWebViewClient(new PaymentWebViewClient(this, 1));
        webView.loadUrl(url);
    }

}
