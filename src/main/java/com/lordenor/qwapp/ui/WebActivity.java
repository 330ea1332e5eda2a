/*
 * Loads the address from the intent in a WebView with JavaScript and DOM storage turned on, under
 * a title bar whose back button closes the screen. A WebChromeClient feeds load progress to the
 * progress bar and the page title to the title bar. The hardware back key walks the WebView's
 * history before it leaves the activity. onDestroy releases the WebView before the activity's own
 * teardown.
 */
package com.lordenor.qwapp.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseActivity;

/**
 * Plain in-app browser for a link of type 13; the address comes in "extra_String".
 */
public class WebActivity extends _BaseActivity {

    private WebView webView;
    private TextView titleTv;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        titleTv = (TextView) findViewById(R.id.tv_titleBar_title);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.webView);
        findViewById(R.id.tv_titleBar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Links inside the page stay in this WebView instead of leaving for another browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar disappears once loading reaches 100 and shows again when a new load
                // reports lower progress.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleTv.setText(title);
            }
        });

        String url = getIntent().getStringExtra(_EXTRA_String);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through pages visited inside the WebView; only at the first page does it
        // close the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
