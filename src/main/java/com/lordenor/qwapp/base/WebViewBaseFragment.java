package com.lordenor.qwapp.base;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * A screen around an X5 WebView: the subclass gives its web view, title view and progress bar;
 * initWebViewSetting turns on scripts and storage and lets the page drive the progress bar and,
 * with setShowTitle(true), the title. The page's WebViewClient stays the subclass's business.
 */
public abstract class WebViewBaseFragment extends _BaseFragment {
    /**
     * False by default, so page titles are ignored until setShowTitle(true) is called.
     */
    private boolean showTitle;

    public abstract WebView getWebView();

    public abstract TextView getTitleView();

    public abstract ProgressBar getProgressBar();

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    /**
     * Call this once the subclass's web view exists, because getWebView() is dereferenced right
     * away.
     */
    public void initWebViewSetting() {
        WebView webView = getWebView();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setSupportZoom(false);
        // LOAD_DEFAULT lets the pages' own HTTP cache headers decide what is reused.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Looked up on every callback, so a subclass may return null when it has no
                // progress bar.
                ProgressBar progressBar = getProgressBar();
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    // Hidden at 100 and shown again when a new load reports less.
                    progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                TextView titleView = getTitleView();
                // showTitle is read when the title arrives, so setShowTitle may be called after
                // initWebViewSetting.
                if (showTitle && titleView != null) titleView.setText(title);
            }
        });
    }

    public void loadUrl(String url) {
        getWebView().loadUrl(url);
    }
}
