/*
 * Shows the community rules web page inside a fragment whose title bar starts with a fixed label
 * and then follows the loaded page's title. The WebView is set up and loaded in onViewCreated and
 * destroyed in onDestroyView.
 */
package com.lordenor.qwapp.ui.bbs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.constant.Canstants;

/**
 * Community rules (levels, points, posting rules): the help article at Canstants.BBS_RULE.
 */
public class RuleFragment extends _BaseFragment {

    private WebView webView;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_bbs_rule;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Final so the WebChromeClient below can replace the text when the page reports its title.
        final TextView titleTv = (TextView) view.findViewById(R.id.tv_titleBar_title);
        titleTv.setText("社区规则");
        view.findViewById(R.id.tv_titleBar_back).setOnClickListener(v -> finish());

        webView = (WebView) view.findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleTv.setText(title);
            }
        });
        webView.loadUrl(Canstants.BBS_RULE);
    }

    @Override
    public void onDestroyView() {
        // Destroyed before super.onDestroyView; the next onViewCreated sets up and loads a fresh
        // WebView.
        webView.destroy();
        super.onDestroyView();
    }
}
