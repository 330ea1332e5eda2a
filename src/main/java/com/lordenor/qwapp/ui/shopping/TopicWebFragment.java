/*
 * Shows a topic page in a WebView and lets that page drive native screens. onCreateView binds the
 * views, configures the WebView and registers a JavaScript bridge named "zt", then requests the
 * topic by id; the link URL in the response is what gets loaded. Through the bridge the page can
 * open goods detail, login, coupons, cart, orders, category lists, comments, the points shop and
 * community posts, copy text, or start a share. Goods detail and login are opened for a result.
 * onActivityResult reloads the page after goods detail and hands a login back to loadData. topicId
 * is set once in initTopicData and later read by the goods bridge calls, and the base class gets
 * the bound views through the three getters at the end.
 */
package com.lordenor.qwapp.ui.shopping;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.tencent.smtt.sdk.WebView;
import com.lordenor.qwapp.R;
import com.lordenor.qwapp.api.StatisticsService;
import com.lordenor.qwapp.base.WebViewBaseFragment;
import com.lordenor.qwapp.constant.Canstants;
import com.lordenor.qwapp.entity.TopicEntity;
import com.lordenor.qwapp.http.BaseSubscriber;
import com.lordenor.qwapp.http.RetrofitUtil;
import com.lordenor.qwapp.manager.ShareManager;
import com.lordenor.qwapp.network.LoadData;
import com.lordenor.qwapp.network.SimpleLoadListener;
import com.lordenor.qwapp.ui.bbs.detail.view.BBSDetailFragment;
import com.lordenor.qwapp.ui.categorys.GoodsListContainerFragment;
import com.lordenor.qwapp.ui.user.UserCouponsFragment;
import com.lordenor.qwapp.ui.user.UserLoginFragment;
import com.lordenor.qwapp.ui.user.UserOrderListFragment;
import com.lordenor.qwapp.widget.CustomToast;
import com.lordenor.qwapp.widget.TitleBarView;
import com.lordenor.qwapp.widget.webview.WebViewJavaScriptFunction;
import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TopicWebFragment extends WebViewBaseFragment {

    /**
     * Created in initTopicData during onCreateView; onActivityResult calls it again after a login,
     * so it has to exist before any result can arrive.
     */
    private LoadData<TopicEntity> loadData;
    /**
     * Request code for goods detail screens; a RESULT_OK coming back under it reloads the current
     * page.
     */
    public final int REQUEST_REFRESH = 83;
    /**
     * Request code for the login screen; a RESULT_OK coming back under it goes to loadData instead
     * of reloading the page.
     */
    private final int REQUEST_Login_ID = 5;
    @BindView(R.id.webView)
    public WebView webView;
    @BindView(R.id.title)
    public TitleBarView titleTv;
    @BindView(R.id.progress_bar)
    public ProgressBar progress;
    /**
     * Assigned in initTopicData before the request whose completion loads the page, so bridge
     * calls made by the page already see it set.
     */
    String topicId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic_content, container, false);
        // Binding has to come before initSetting, which uses webView straight away.
        ButterKnife.bind(this, view);
        initSetting();
        // The bridge is registered before the topic request that ends in loadUrl, so the zt object
        // is already present when the page loads.
        initTopicData();
        return view;
    }

    private void initSetting() {
        initWebViewSetting();
        setShowTitle(true);
        // Each @JavascriptInterface method becomes callable from the page as zt.name. The three
        // clickOnTopic overloads differ only in how many numbers they take (1, 3 or 4).
        webView.addJavascriptInterface(new WebViewJavaScriptFunction() {
            @Override
            public void onJsFunctionCalled(String tag) {

            }

            @JavascriptInterface
            public void clickOnTopic(int id){
                // The navigation is posted to webView so that the screen starts from the UI
                // thread.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        // A non-positive id opens nothing. This one-argument form sends topicId
                        // under extra_String and sets no referer_type, unlike the longer forms.
                        if (id > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("extra_id", String.valueOf(id));
                            bundle.putString("extra_String", topicId);
                            startActivityForFragmentForResult(GoodsDetailRootFragemet.class, bundle, REQUEST_REFRESH);
                        }
                    }
                });
            }
            @JavascriptInterface
            public void clickOnTopic(int id, int s_type, int s_id) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (id > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("extra_id", String.valueOf(id));
                            // The longer forms send topicId under topic_id rather than
                            // extra_String, and they add referer_type 1.
                            bundle.putString("topic_id", topicId);
                            // The array order is s_id then s_type. For example, clickOnTopic(12,
                            // 3, 7) gives extra_id "12" and extra_Strings {"7", "3"}.
                            bundle.putStringArray("extra_Strings", new String[]{String.valueOf(s_id), String.valueOf(s_type)});
                            bundle.putInt("referer_type", 1);
                            startActivityForFragmentForResult(GoodsDetailRootFragemet.class, bundle, REQUEST_REFRESH);
                        }
                    }
                });
            }


            @JavascriptInterface
            public void clickOnTopic(int id, int s_type, int s_id, int goods_attr) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (id > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("extra_id", String.valueOf(id));
                            bundle.putString("topic_id", topicId);
                            // goods_attr is appended as a third element after s_id and s_type,
                            // e.g. {"7", "3", "5"}.
                            bundle.putStringArray("extra_Strings", new String[]{String.valueOf(s_id), String.valueOf(s_type), String.valueOf(goods_attr)});
                            bundle.putInt("referer_type", 1);
                            startActivityForFragmentForResult(GoodsDetailRootFragemet.class, bundle, REQUEST_REFRESH);
                        }
                    }
                });
            }

            @JavascriptInterface
            public void clickOnLogin() {
                // Opened for a result so that onActivityResult sees a successful login.
                startActivityForFragmentForResult(UserLoginFragment.class, null, REQUEST_Login_ID);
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
            public void clickOnOrders() {
                startActivityForFragment(UserOrderListFragment.class, null);
            }

            @JavascriptInterface
            public void clickOnCat(int id, String name) {
                Bundle bundle = new Bundle();
                // The id travels as a string (42 becomes "42") next to the category name.
                bundle.putString("extra_String", name);
                bundle.putString("extra_id", String.valueOf(id));
                startActivityForFragment(GoodsListContainerFragment.class, bundle);
            }

            @JavascriptInterface
            public void clickOnComment(String goods_id) {
                Bundle bundle = new Bundle();
                bundle.putString("extra_id", goods_id);
                startActivityForFragment(GoodsCommentListFragment.class, bundle);
            }

            @JavascriptInterface
            public void clickOnPoint() {
                startActivityForFragment(IntegralShoppingFragment.class, null);
            }

            @JavascriptInterface
            public void clickOnCopy(String copyText) {
                // Needs the fragment to be attached to an activity when the page calls. The text
                // replaces the current clipboard content before the success toast is shown.
                ClipboardManager cm = (ClipboardManager)
                        getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(copyText);
                _showToastForBig(CustomToast.ToastStyle.Success, "复制成功，赶快打开微信\r\n添加我为好友吧！" + "\r\n");
            }

            @JavascriptInterface
            public void clickOnVideo(String id) {
            }

            @JavascriptInterface
            public void clickOnCommunity(String id) {
                Bundle bundle = new Bundle();
                bundle.putString("extra_id", id);
                startActivityForFragment(BBSDetailFragment.class, bundle);
            }

            @JavascriptInterface
            public void clickOnShare(String title, String url, String picUrl, final String share_type) {
                // The app name comes from resources. share_type is not part of the share itself;
                // it is only reported to the server once a share completes.
                ShareManager.getInstance().share(getContext(), url, title, picUrl, getString(R.string.app_name), new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        StatisticsService service = RetrofitUtil.createApi(getContext(), StatisticsService.class);
                        // The report is sent on an io thread and observed on the main thread,
                        // where the server's message is shown as a toast.
                        service.shareCallBack(share_type)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new BaseSubscriber<HttpResult>() {
                                    @Override
                                    public void onNext(HttpResult httpResult) {
                                        super.onNext(httpResult);
                                        _showToast(httpResult.getMessage());
                                    }
                                });
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        _showToast("分享失败");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        _showToast("分享已取消");
                    }
                });
            }

            /**
             * 分享到小程序
             */
            @JavascriptInterface
            public void clickOnWxXcx(final String xcx_id, final String xcx_path, final String web_path, final String title, final String desc){
                // The share starts on the UI thread, and the thumbnail is decoded from
                // topic_goods_share each time this is called.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShareManager.getInstance().shareToWeChatApp(getContext(), Canstants.APP_ID_WERXIN, xcx_id, xcx_path, web_path, title, desc, BitmapFactory.decodeResource(getResources(), R.drawable.topic_goods_share));
                    }
                });
            }
        }, "zt");

    }

    private void initTopicData() {
        // Arguments have to be present. extra_id is the topic id, and extra_String is an optional
        // order id that is null when absent.
        topicId = getArguments().getString("extra_id");
        String orderId = getArguments().getString("extra_String", null);
        loadData = new LoadData<>(LoadData.Api.专题详情, this);
        loadData._setOnLoadingListener(new SimpleLoadListener<TopicEntity>() {
            @Override
            public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<TopicEntity> t) {
                TopicEntity data = t.getData();
                // When the response has no data, no page is loaded and no message is shown.
                if (data != null) {
                    loadUrl(data.link_url);
                }
            }

            @Override
            public void onLoadError(LoadData.Api api, HttpRequest<Object> request, HttpResult<TopicEntity> t, boolean isApiError, String errorMessage) {
                // Request failures show their error text in a large warning toast.
                _showToastForBig(CustomToast.ToastStyle.Warn, errorMessage);
            }
        });
        // Both ids are sent to the API chosen above, and the outcome arrives in the listener.
        loadData._loadData(topicId, orderId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, and so are request codes other than these two.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_Login_ID) {
                loadData._reLoadData();
            } else if (requestCode == REQUEST_REFRESH) {
                // Only the page is reloaded; the topic request is not repeated.
                webView.reload();
            }
        }
    }

    /**
     * These three getters hand the bound views to WebViewBaseFragment; the title view is the
     * TextView held inside TitleBarView.
     */
    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public ProgressBar getProgressBar() {
        return progress;
    }

    @Override
    public TextView getTitleView() {
        return titleTv.getTitleTV();
    }

}
