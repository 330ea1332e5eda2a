/*
 * Shows the help page from Canstants.USER_HELP in a WebView from com.tencent.smtt.sdk.
 * WebViewBaseFragment handles its settings, loading, progress and title through the three getters
 * at the end. The page can call customer() on the JavaScript object "quapp" to open the online
 * service screen. The return button steps back through the page history while there is any;
 * otherwise it closes the activity, as the close icon always does.
 */
package com.lordenor.qwapp.ui.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.smtt.sdk.WebView;
import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base.WebViewBaseFragment;
import com.lordenor.qwapp.constant.Canstants;
import com.lordenor.qwapp.widget.webview.WebViewJavaScriptFunction;

/**
 * 帮助
 */
public class HelpFragment extends WebViewBaseFragment {

    @BindView(R.id.webview)
    public WebView webView;
    @BindView(R.id.progress_bar)
    public ProgressBar progressBar;
    @BindView(R.id.tv_titleBar_title)
    public TextView topTitleTv;
    @BindView(R.id.img_close)
    public ImageView closeImg;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_help, null);
        ButterKnife.bind(this, view);
        // Settings are applied before loadUrl, so the first load uses them.
        initWebViewSetting();
        loadUrl(Canstants.USER_HELP);
        setShowTitle(true);

        webView.addJavascriptInterface(new WebViewJavaScriptFunction() {
            @Override
            public void onJsFunctionCalled(String tag) {

            }

            // The annotation exposes this method to the page. The call does not run on the UI
            // thread, so the screen change is posted to the WebView to run there.
            @JavascriptInterface
            public void customer() {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        // 客服
                        startActivityForFragment(OnlineServiceFragment.class, null);
                    }
                });
            }
        }, "quapp");
        return view;
    }


    @OnClick({R.id.img_return, R.id.img_close})
    public void OnClick(View v) {

        switch (v.getId()) {
            case R.id.img_return:
                if (webView.canGoBack()) {
                    webView.goBack();
                    // After the user has gone back once, the close icon is shown so the activity
                    // can be left in one tap.
                    closeImg.setVisibility(View.VISIBLE);
                } else {
                    getActivity().finish();
                }
                break;
            case R.id.img_close:
                getActivity().finish();
                break;
        }
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    @Override
    public TextView getTitleView() {
        return topTitleTv;
    }
}
