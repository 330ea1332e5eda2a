/*
 * Builds the header row for the daily detail list. It inflates a layout once, binds its views with
 * ButterKnife and returns that same view from onCreateView. updateInfo fills in author, cover,
 * time and title, then loads the article HTML into a Tencent SDK WebView configured in
 * initWebView. Calls from the page reach the static HostJsScope methods, which look up a handler
 * by name in a static map and pass it the id as a string; the handlers registered here forward to
 * the DailyJsListener. An optional WebViewLoad is notified when a page finishes.
 */
package com.lordenor.qwapp.ui.community.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.lordenor.qwapp.R;
import com.lordenor.qwapp.entity.DailyDetailEntity;
import com.lordenor.qwapp.util.UnitUtils;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.lordenor.qwapp.widget.recyclerview.RecyclerArrayAdapter;
import com.lordenor.qwapp.widget.webview.CustomChromeClient;
import com.lordenor.qwapp.widget.webview.JsBridgeHandler;

import java.util.HashMap;
import java.util.Map;

public class DailyDetailHeader implements RecyclerArrayAdapter.ItemView {

    private DailyJsListener dailyJsListener;

    private View headerView;

    @BindView(R.id.webview_daily_detail)
    public WebView contentWebView;
    @BindView(R.id.img_top_detail)
    public SimpleImageView topDetailImg;
    @BindView(R.id.img_user_header)
    public SimpleImageView userHeaderImg;
    @BindView(R.id.tv_username)
    public TextView userNameTv;
    @BindView(R.id.tv_time)
    public TextView contentTimeTv;
    @BindView(R.id.tv_content_title)
    public TextView topTitleTv;

    @BindView(R.id.tv_comment_number)
    public TextView commentTv;

    public WebViewLoad load;
    /**
     * Static, so it is shared by every DailyDetailHeader: each new instance's registerHandler
     * calls replace the earlier entries, and the stored handlers keep a reference to the most
     * recent instance and its DailyJsListener. HostJsScope reads it because its own methods are
     * static.
     */
    public static Map<String, JsBridgeHandler> messageHandlers = new HashMap<>();
    public DailyDetailHeader(Context context, DailyJsListener jsListener) {

        dailyJsListener = jsListener;

        // Inflated with a null parent, so the root's layout parameters are not resolved against
        // any parent here.
        headerView = LayoutInflater.from(context).inflate(R.layout.layout_daily_detail_top,null);
        ButterKnife.bind(this, headerView);
        // Must run after ButterKnife.bind, because initWebView uses contentWebView.
        initWebView();
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        return headerView;
    }

    /**
     * Does nothing: the header view is reused as is, and its content changes only through
     * updateInfo and updateComments.
     */
    @Override
    public void onBindView(View headerView) {

    }

    public void updateInfo(DailyDetailEntity dailyDetailEntity){
        userNameTv.setText(dailyDetailEntity.info.author_name);
        userHeaderImg.setImageURI(Uri.parse(dailyDetailEntity.info.author_img));
        topDetailImg.setImageURI(Uri.parse(dailyDetailEntity.info.cover_img));
        contentTimeTv.setText(UnitUtils.timeStamp2Date(dailyDetailEntity.info.send_time, null));
        topTitleTv.setText(dailyDetailEntity.info.title);

        loadBaseUrl(dailyDetailEntity.info.content);
    }

    public void updateComments(String reviewNum) {
        // With reviewNum "12" the label becomes 评论(12); String.concat throws on a null reviewNum.
        commentTv.setText("评论(".concat(reviewNum).concat(")"));
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView(){

        WebSettings webSettings = contentWebView.getSettings();
        // Scripts must run for the page to reach the HostJsScope bridge.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // A wide viewport combined with overview mode scales the page to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        contentWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation loads inside this same WebView, and returning true marks the
                // URL as handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {

                // load is optional; a page that finishes before setLoad is called goes unreported.
                if (load != null) {
                    load.loadSuccess();
                }
            }
        });

        // HostJsScope.class is handed to CustomChromeClient under the name quapp, which ties its
        // static methods to this page.
        contentWebView.setWebChromeClient(new CustomChromeClient("quapp", HostJsScope.class));

        registerHandler("goodsLink", new JsBridgeHandler() {//跳转到产品详情页面的js交给

            @Override
            public void handler(Object object) {
                // object is the id as a String, because HostJsScope passes
                // String.valueOf(callback).
                dailyJsListener.goodsLinkClick(object);
            }
        });

        registerHandler("topicLink", new JsBridgeHandler() {//跳转到话题详情页面的js交付

            @Override
            public void handler(Object object) {
                dailyJsListener.topicLinkClick(object);
            }
        });

        registerHandler("daily", new JsBridgeHandler() {//跳转到日话详情页面的js交付

            @Override
            public void handler(Object object) {
                dailyJsListener.dailyLinkClick(object);
            }
        });
    }

    public void loadBaseUrl(String content){

        // content is loaded as UTF-8 HTML text, not fetched as a URL.
        contentWebView.loadDataWithBaseURL("",content,"text/html","utf-8",null);
    }

    public static class HostJsScope {

        /**
         * Behaves like forward with the name goodsLink: only positive ids reach the handler, so 42
         * becomes the string "42" and 0 or -1 does nothing.
         */
        public static void goodsLink(WebView webView, int callback) {
            //产品详情页面
            if (callback > 0) {
                JsBridgeHandler handler = messageHandlers.get("goodsLink");

                if (null != handler) {
                    handler.handler(String.valueOf(callback));
                }
            }
        }

        public static void topicLink(WebView webView, int callback) {
            //话题详情页面
            forward("topicLink", callback);
        }

        public static void daily(WebView webView, int callback) {
            //日话详情页面
            forward("daily", callback);
        }

        /**
         * Passes the id as a string to the handler registered under path; a callback of 0 or less,
         * or a path with no handler, does nothing.
         */
        private static void forward(String path, int callback) {
            if (callback > 0) {
                JsBridgeHandler handler = messageHandlers.get(path);

                if (null != handler) {
                    handler.handler(String.valueOf(callback));
                }
            }
        }
    }

    /**
     * A null handler is ignored, and a second registration under the same path replaces the first.
     */
    public void registerHandler(String path, JsBridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(path, handler);
        }
    }

    public void setLoad(WebViewLoad mLoad) {
        this.load = mLoad;
    }

    /**
     * Implemented by the host to learn when the WebView has finished a page; onPageFinished calls
     * it on every finish, navigations included.
     */
    public interface WebViewLoad {
        public void loadSuccess();
    }

}
