/*
 * Shows web content in a WebView chosen by the "extra_Integer" argument: a fixed privacy or
 * agreement page, a sign-rule URL fetched through LoadData, an "about us" article rendered as
 * HTML, or any URL passed in "extra_id" for browser mode. Pages loaded by URL get Authorization
 * and App-Agent headers when the user has a token. In sign-rule mode, JavaScript is enabled and a
 * "quapp" object is exposed to the page; browser mode also adds "zt". Their methods post to the
 * WebView's thread and open other screens through startActivityForFragment.
 */
package com.lordenor.qwapp.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.constant.Canstants;
import com.lordenor.qwapp.entity.BuyHelpEntity;
import com.lordenor.qwapp.manager.UserManager;
import com.lordenor.qwapp.network.LoadData;
import com.lordenor.qwapp.network.LoadingHelper;
import com.lordenor.qwapp.network.SimpleLoadListener;
import com.lordenor.qwapp.ui.categorys.GoodsListContainerFragment;
import com.lordenor.qwapp.ui.categorys.fragment.CategoryHomeFragment;
import com.lordenor.qwapp.ui.categorys.fragment.SearchHomeFragment;
import com.lordenor.qwapp.ui.shopping.GoodsDetailRootFragemet;
import com.lordenor.qwapp.ui.shopping.TopicWebFragment;
import com.lordenor.qwapp.ui.user.OnlineServiceFragment;
import com.lordenor.qwapp.util.UnitUtils;
import com.lordenor.qwapp.widget.TitleBarView;
import com.lordenor.qwapp.widget.webview.WebViewJavaScriptFunction;
import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;
import com.selsaza.core.utils._Systems;

import java.util.HashMap;
import java.util.Map;

public class HtmlFragment extends _BaseFragment {

    /**
     * These ids are matched against the "extra_Integer" argument in initData.
     */
    public static final int ABOUT_US_ID = 4;// 关于我们
    public static final int BROWSER = 5;// 浏览器
    public static final int SIGN_RULE = 1;// 签到规则
    public static final int USER_PRIVET = 10086;// 隐私政策
    public static final int USER_AGREEMENT = 10087;// 用户协议
    @BindView(R.id.tv_titleBar_title) public TextView mTitleTV;
    @BindView(R.id.webView) public WebView webView;
    @BindView(R.id.title) TitleBarView titleBarView;

    LoadData<String> signRuleData;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // initData runs only after ButterKnife has bound the views, since every branch uses
        // webView or mTitleTV.
        View rootView = inflater.inflate(R.layout.fragment_kefu, container, false);
        ButterKnife.bind(this, rootView);
        initData();
        return rootView;
    }

    private void initData() {
        // getInt returns 0 when the key is absent; 0 or any unlisted id matches no case and leaves
        // the WebView blank.
        int id = getArguments().getInt("extra_Integer");
        switch (id) {
            case SIGN_RULE:
                mTitleTV.setText("签到规则");
                getSignRule();
                break;
            case USER_PRIVET:
                mTitleTV.setText("隐私政策");
                showUserPrivet();
                break;
            case USER_AGREEMENT:
                mTitleTV.setText("用户协议");
                showUserAgreement();
                break;
            case ABOUT_US_ID://关于我们
                getHelpData("关于我们", "about_us");
                break;
            case BROWSER:// 浏览器浏览传入的地址
                // When "extra_boolean" is true the title bar is hidden, though page titles are
                // still written into mTitleTV.
                if (getArguments().getBoolean("extra_boolean", false)) {
                    titleBarView.setVisibility(View.GONE);
                }
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setSupportZoom(false);
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                webSettings.setDomStorageEnabled(true);
                webSettings.setDatabaseEnabled(true);
                // Interfaces are added before loadUrl so that the page being loaded can see them.
                webView.addJavascriptInterface(new QuappWebViewJavaScriptFunction(), "quapp");
                webView.addJavascriptInterface(new ZTWebViewJavaScriptFunction(), "zt");

                Map<String, String> extraHeaders = new HashMap<>();
                // Both headers are sent only with a token; without one the map stays empty and the
                // page loads without them.
                if (UserManager.getInstance().getToken() != null) {
                    extraHeaders.put("Authorization", UserManager.getInstance().getToken());
                    extraHeaders.put("App-Agent", getAppAgentInfo());
                }
                // In browser mode the title follows the page's own title as the page reports it.
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        mTitleTV.setText(title);
                    }
                });
                // Here "extra_id" holds a full URL, while the JavaScript handlers below put ids
                // under the same key.
                webView.loadUrl(getArguments().getString("extra_id"), extraHeaders);
                break;
        }
    }

    // 隐私政策
    private void showUserPrivet() {
        Map<String, String> extraHeaders = new HashMap<>();
        if (UserManager.getInstance().getToken() != null) {
            extraHeaders.put("Authorization", UserManager.getInstance().getToken());
            extraHeaders.put("App-Agent", getAppAgentInfo());
        }
        // The WebSettings are left as they are here, so JavaScript stays at the WebView default.
        webView.loadUrl("https://api.shop.example/help/detail/7061", extraHeaders);
    }

    // 用户协议
    private void showUserAgreement() {
        Map<String, String> extraHeaders = new HashMap<>();
        if (UserManager.getInstance().getToken() != null) {
            extraHeaders.put("Authorization", UserManager.getInstance().getToken());
            extraHeaders.put("App-Agent", getAppAgentInfo());
        }
        webView.loadUrl("https://api.shop.example/help/detail/6871", extraHeaders);
    }

    //签到规则
    private void getSignRule() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webView.addJavascriptInterface(new QuappWebViewJavaScriptFunction(), "quapp");
        // The loader and its listener are built once per fragment instance and reused on later
        // calls.
        if (null == signRuleData) {
            signRuleData = new LoadData<>(LoadData.Api.签到规则, this);
            signRuleData._setOnLoadingListener(new SimpleLoadListener<String>() {
                @Override
                public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<String> t) {
                    // The loaded data is a URL string, which the WebView opens directly.
                    webView.loadUrl(signRuleData._getLastData().getData());
                }
            });
        }
        // With a cached result, the URL loads at once and no request is made.
        if (!signRuleData._hasCache()) {
            signRuleData._loadData();
        } else {
            webView.loadUrl(signRuleData._getLastData().getData());
        }
    }

    private void getHelpData(String title, String key) {
        mTitleTV.setText(title);
        // A new loader is made on each call and the key picks the article. The passed title shows
        // until the reply replaces it with the article's own title.
        LoadData<BuyHelpEntity> helper = new LoadData<>(LoadData.Api.购物帮助, this);
        helper._setOnLoadingListener(new LoadingHelper<BuyHelpEntity>(webView, helper) {
            @Override
            public void __onComplete(HttpRequest<Object> request, HttpResult<BuyHelpEntity> t) {
                mTitleTV.setText(t.getData().article_info.title);
                // The HTML string is rendered directly; with a null base URL, relative links
                // resolve against about:blank.
                webView.loadDataWithBaseURL(null, t.getData().article_info.content, "text/html", "UTF-8", null);
            }
        });
        helper._loadData(key);
    }

    // 拼装 App-Agent 请求头
    public String getAppAgentInfo() {
        // Builds comma-separated key=value pairs, for example
        // "version=<name>,platform=android,app_store_name=<channel>,...", with no escaping of the
        // values.
        StringBuffer str = new StringBuffer();
        str.append("version=").append(_Systems.getAppVersionName(getActivity())) //
            .append(",platform=").append("android") //
            .append(",app_store_name=").append(Canstants.CHANNEL_NAME) //
            .append(",uuid=").append(UnitUtils.getUUID(getActivity())) //
            .append(",software_version=").append(Build.VERSION.RELEASE) //
            .append(",models=").append(Build.MODEL) //
            .append(",package_name=").append(getActivity().getPackageName());
        return str.toString();
    }

    /**
     * Exposed to the page as "quapp". JavaScript calls arrive off the UI thread, so each method
     * posts its work to the WebView before starting a fragment.
     */
    class QuappWebViewJavaScriptFunction implements WebViewJavaScriptFunction {

        @Override public void onJsFunctionCalled(String tag) {

        }

        @JavascriptInterface public void customer() {
            webView.post(new Runnable() {
                @Override public void run() {
                    startActivityForFragment(OnlineServiceFragment.class, null);
                }
            });
        }

        @JavascriptInterface public void topic(final String topic_id) {
            webView.post(new Runnable() {
                @Override public void run() {
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_id", topic_id);
                    startActivityForFragment(TopicWebFragment.class, bundle);
                }
            });
        }

        @JavascriptInterface public void search() {
            webView.post(new Runnable() {
                @Override public void run() {
                    Bundle bundle = new Bundle();
                    startActivityForFragment(SearchHomeFragment.class, bundle);
                }
            });
        }

        @JavascriptInterface public void category() {
            webView.post(new Runnable() {
                @Override public void run() {
                    startActivityForFragment(CategoryHomeFragment.class, null);
                }
            });
        }

        /**
         * The id "qbfl" opens the category screen; any other id opens the goods list, with the
         * name added only when it is non-empty. A null id would throw inside the posted runnable.
         */
        @JavascriptInterface public void goodslist(final String id, final String name) {
            webView.post(new Runnable() {
                @Override public void run() {
                    if (id.equals("qbfl")) {
                        // category() posts another runnable, so the category screen opens one
                        // message-loop pass later.
                        category();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("extra_id", id);
                        if (!TextUtils.isEmpty(name)) {
                            bundle.putString("extra_String", name);
                        }
                        startActivityForFragment(GoodsListContainerFragment.class, bundle);
                    }
                }
            });
        }
    }

    /**
     * Exposed to the page as "zt" in browser mode only. Its three clickOnTopic overloads differ by
     * argument count, and each opens goods detail.
     */
    class ZTWebViewJavaScriptFunction implements WebViewJavaScriptFunction {

        @Override public void onJsFunctionCalled(String tag) {

        }

        @JavascriptInterface public void clickOnTopic(final int id) {
            webView.post(new Runnable() {
                @Override public void run() {
                    // A non-positive id opens nothing.
                    if (id > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("extra_id", String.valueOf(id));
                        startActivityForFragment(GoodsDetailRootFragemet.class, bundle);
                    }
                }
            });
        }

        @JavascriptInterface public void clickOnTopic(final int id, final int s_type, final int s_id) {
            webView.post(new Runnable() {
                @Override public void run() {
                    if (id > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("extra_id", String.valueOf(id));
                        // The array holds s_id before s_type, the reverse of the parameter order:
                        // clickOnTopic(12, 2, 5) gives extra_id "12", extra_Strings ["5", "2"] and
                        // referer_type 1.
                        bundle.putStringArray("extra_Strings", new String[] {
                            String.valueOf(s_id), String.valueOf(s_type)
                        });
                        bundle.putInt("referer_type", 1);
                        startActivityForFragment(GoodsDetailRootFragemet.class, bundle);
                    }
                }
            });
        }

        @JavascriptInterface public void clickOnTopic(final int id, final int s_type, final int s_id, final int goods_attr) {
            webView.post(new Runnable() {
                @Override public void run() {
                    if (id > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("extra_id", String.valueOf(id));
                        // Same layout as the three-argument overload, with goods_attr appended as
                        // the third array element.
                        bundle.putStringArray("extra_Strings", new String[] {
                            String.valueOf(s_id), String.valueOf(s_type), String.valueOf(goods_attr)
                        });
                        bundle.putInt("referer_type", 1);
                        startActivityForFragment(GoodsDetailRootFragemet.class, bundle);
                    }
                }
            });
        }
    }
}
