package org.torviren.apdclportal.utility;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import app.payment.PaymentWebViewClient;

import org.torviren.apdclportal.R;

/**
 * Shows the page named by extra "url" (the payment and bill pages of the portal), following its
 * links in place.
 */
public class WebViewActivity extends AppCompatActivity {

    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PaymentWebViewClient(this));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
