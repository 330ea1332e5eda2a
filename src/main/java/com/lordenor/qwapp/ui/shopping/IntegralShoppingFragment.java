/*
 * Shows a web page inside a fragment and links it to native screens. onCreateView binds the views,
 * then initSetting applies the base class's WebView settings, registers one JavaScript bridge
 * object and loads the page. Through the bridge, the page opens goods detail, category lists,
 * cart, orders, coupons, online service or login. A successful login result reloads the page so
 * the token headers are sent. The three getters give the base class the web view, progress bar and
 * title view.
 */
package com.lordenor.qwapp.ui.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.smtt.sdk.WebView;
import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base.WebViewBaseFragment;
import com.lordenor.qwapp.constant.Canstants;
import com.lordenor.qwapp.manager.UserManager;
import com.lordenor.qwapp.ui.categorys.GoodsListContainerFragment;
import com.lordenor.qwapp.ui.user.OnlineServiceFragment;
import com.lordenor.qwapp.ui.user.UserCouponsFragment;
import com.lordenor.qwapp.ui.user.UserLoginFragment;
import com.lordenor.qwapp.ui.user.UserOrderListFragment;
import com.lordenor.qwapp.util.UnitUtils;
import com.lordenor.qwapp.widget.webview.WebViewJavaScriptFunction;
import com.selsaza.core.utils._Systems;

import java.util.HashMap;
import java.util.Map;

public class IntegralShoppingFragment extends WebViewBaseFragment {

    @BindView(R.id.webview)
    public WebView webView;
    @BindView(R.id.progress_bar)
    public ProgressBar progressBar;
    @BindView(R.id.tv_titleBar_title)
    public TextView topTitleTv;
    /**
     * Start address that OnClick compares with the current page to decide whether the return
     * button finishes the activity.
     */
    private final String url;
    /**
     * Request code for the login screen. onActivityResult reloads only when this code comes back
     * with RESULT_OK.
     */
    final int REQUEST_Login_ID = 111;

    public IntegralShoppingFragment(){
        url=Canstants.INTEGRAL_URL;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_help, null);
        ButterKnife.bind(this, rootView);
        // initSetting uses the bound views, so it must run after ButterKnife.bind.
        initSetting();
        return rootView;
    }

    private void initSetting() {
        initWebViewSetting();
        setShowTitle(true);
        // Pages can call the methods marked @JavascriptInterface. JavaScript bridge calls arrive
        // on a background thread, which is why several methods post to the view's thread before
        // starting screens.
        WebViewJavaScriptFunction webViewJavaScriptFunction = new WebViewJavaScriptFunction() {
            @JavascriptInterface
            public void clickOnTopic(final int id) {
                webView.post(new Runnable() {
                    public void run() {
                        // Ids of zero or below are ignored, so a page passing 0 opens nothing.
                        if (id > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("extra_id", String.valueOf(id));
                            startActivityForFragment(GoodsDetailRootFragemet.class, bundle);
                        }
                    }
                });
            }

            @JavascriptInterface
            public void customer() {
                webView.post(new Runnable() {
                    public void run() {
                        startActivityForFragment(OnlineServiceFragment.class, null);
                    }
                });
            }

            @Override
            public void onJsFunctionCalled(String s) {

            }

            @JavascriptInterface
            public void onFinish() {
                // Finishes the hosting activity with RESULT_OK so the screen that started it can
                // react to the result.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    });
                }
            }

            @JavascriptInterface
            public void clickOnTopic(final int id, final int s_type, final int s_id2) {
                webView.post(new Runnable() {
                    public void run() {
                        if (id > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("extra_id", String.valueOf(id));
                            bundle.putStringArray("extra_Strings", new String[]{String.valueOf(s_id2), String.valueOf(s_type)});
                            startActivityForFragment(GoodsDetailRootFragemet.class, bundle);
                        }
                    }
                });
            }

            @JavascriptInterface
            public void clickOnLogin() {
                // Opened for a result so that onActivityResult can reload the page after the user
                // logs in.
                startActivityForFragmentForResult(UserLoginFragment.class, null, REQUEST_Login_ID);
            }

            @JavascriptInterface
            public void clickOnOrders() {
                startActivityForFragment(UserOrderListFragment.class, null);
            }

            @JavascriptInterface
            public void clickOnBonus() {
                startActivityForFragment(UserCouponsFragment.class, null);
            }

            @JavascriptInterface
            public void clickOnCart() {
                startActivityForFragment(ShoppingCarFragment.class, null);
            }

            @JavascriptInterface
            public void clickOnCat(int id, String name) {
                // The category name and id both go to the goods list as strings. For example, (12,
                // "Tea") gives extra_String "Tea" and extra_id "12".
                Bundle bundle = new Bundle();
                bundle.putString("extra_String", name);
                bundle.putString("extra_id", String.valueOf(id));
                startActivityForFragment(GoodsListContainerFragment.class, bundle);
            }
        };
        // The same object is exposed under both names, zt and quapp, so a page written against
        // either name reaches the same methods.
        webView.addJavascriptInterface(webViewJavaScriptFunction, "zt");
        webView.addJavascriptInterface(webViewJavaScriptFunction, "quapp");

        load();
    }

    @OnClick({R.id.img_return, R.id.img_close})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.img_return:
                // Return steps back in web history only when a page is loaded, its address is not
                // contained in url, and history exists. In every other case the activity finishes.
                if (!TextUtils.isEmpty(webView.getUrl()) && !url.contains(webView.getUrl())) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        getActivity().finish();
                    }
                } else {
                    getActivity().finish();
                }
                break;
            case R.id.img_close:
                getActivity().finish();
                break;
        }
    }
    private void load() {
        Map<String, String> extraHeaders = new HashMap<String, String>();
        // The Authorization and App-Agent headers are added only for a logged-in user. Otherwise
        // the map stays empty.
        if (UserManager.getInstance().isLogin()) {
            extraHeaders.put("Authorization", UserManager.getInstance().getToken());
            extraHeaders.put("App-Agent", getAppAgentInfo());
        }
        // With an extra_id argument, that item's page loads directly and without the header map.
        // Otherwise the list page loads with the headers.
        if(getArguments() != null && getArguments().getString("extra_id") != null) {
            webView.loadUrl(Canstants.HOST_URL + "/integration/"+ getArguments().getString("extra_id"));
        }else {
            webView.loadUrl(Canstants.HOST_URL + "/integration?app_type=1", extraHeaders);
        }
    }

    public String getAppAgentInfo() {
        StringBuffer agentInfo = new StringBuffer();
        // Builds comma-separated key=value pairs in this order: version, platform (always
        // android), app_store_name, uuid, software_version, models, package_name. It calls
        // getActivity(), so the fragment must be attached.
        agentInfo.append("version=").append(_Systems.getAppVersionName(getActivity())).append(",").append("platform=").
                append("android").
                append(",").append("app_store_name=").append(Canstants.CHANNEL_NAME).append(",")
                .append("uuid=").append(UnitUtils.getUUID(getActivity())).append(",").append("software_version=")
                .append(Build.VERSION.RELEASE)
                .append(",").append("models=").append(Build.MODEL).append(",")
                .append("package_name=").append(getActivity().getPackageName());
        return agentInfo.toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_Login_ID) {
                // The user is now logged in, so load attaches the token and agent headers this
                // time.
                load();
            }
        }
    }

    /**
     * These three getters give WebViewBaseFragment the views bound by ButterKnife.
     */
    @Override
    public WebView getWebView() {
        return this.webView;
    }

    @Override
    public ProgressBar getProgressBar() {
        return this.progressBar;
    }

    @Override
    public TextView getTitleView() {
        return this.topTitleTv;
    }
}
