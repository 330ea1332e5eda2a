/*
 * Opens a target page in a web view after a session cookie has been set up. It first loads a host
 * endpoint with the user token as a query parameter. When that page finishes, it configures the
 * web view and attaches the token cookie to the target URL, but only if that URL is on the app
 * host or one of its subdomains. It then flushes cookies, registers a JavaScript bridge named "zt"
 * and loads the target URL from "extra_String". When the page calls zt.onFinish(), the activity
 * closes with RESULT_OK.
 */
package com.lordenor.qwapp.ui.user;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base.WebViewBaseFragment;
import com.lordenor.qwapp.constant.Canstants;
import com.lordenor.qwapp.manager.UserManager;
import com.lordenor.qwapp.widget.TitleBarView;
import com.lordenor.qwapp.widget.webview.WebViewJavaScriptFunction;

import java.util.Locale;

public class SignGoodsFragment extends WebViewBaseFragment {

	@BindView(R.id.title)
	public TitleBarView titleTv;

	@BindView(R.id.webView)
	public WebView webView;

	@BindView(R.id.progress_bar)
	public ProgressBar parogress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_topic_content, null);
		ButterKnife.bind(this, view);
		initData();
		return view;
	}

	private void initData() {
		String url = Canstants.HOST_URL + "/integration/set/cookie?token=" + UserManager.getInstance().getToken();
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// The web view setup, cookie and bridge are applied only after the cookie-setting
				// page has finished loading.
				initSetting();
			}
		});
		webView.loadUrl(url);
	}

	private void initSetting() {
		initWebViewSetting();
		setShowTitle(true);
		//添加cookie同步。
		CookieSyncManager.createInstance(getContext());
		CookieManager cm = CookieManager.getInstance();
		cm.setAcceptCookie(true);
		//传递Cookie
		String targetUrl = getArguments().getString("extra_String");
		// The token cookie is only set for URLs that pass isHostUrl. Other targets load without
		// it.
		if (isHostUrl(targetUrl)) {
			String cookie = "token=" + UserManager.getInstance().getToken();
			cm.setCookie(targetUrl, cookie);
		}

		// Before Lollipop, cookies are pushed to storage through CookieSyncManager.sync. From
		// Lollipop on, CookieManager.flush does the same, so the cookie is saved before the target
		// URL loads.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			CookieSyncManager.getInstance().sync();
		} else {
			CookieManager.getInstance().flush();
		}

		webView.addJavascriptInterface(new WebViewJavaScriptFunction() {
			@Override
			public void onJsFunctionCalled(String tag) {

			}

			// The annotation is needed for the page to see this method. The bridge call arrives
			// off the UI thread, so the toast and finish are posted to the UI thread, and only
			// while the fragment is still attached.
			@JavascriptInterface
			public void onFinish() {
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							_showToast("领取成功!");
							getActivity().setResult(Activity.RESULT_OK);
							getActivity().finish();
						}
					});
				}
			}
		}, "zt");

		webView.loadUrl(getArguments().getString("extra_String"));
	}

	/**
	 * Hosts are compared in lowercase using Locale.ROOT. With base host b.c, the hosts b.c and
	 * x.b.c match but xb.c does not, because the suffix check includes the leading dot. Null, a
	 * URL without a host, or a HOST_URL without a host all give false.
	 */
	private boolean isHostUrl(String url) {
		if (url == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		String baseHost = Uri.parse(Canstants.HOST_URL).getHost();
		if (host == null || baseHost == null) {
			return false;
		}
		host = host.toLowerCase(Locale.ROOT);
		baseHost = baseHost.toLowerCase(Locale.ROOT);
		return host.equals(baseHost) || host.endsWith("." + baseHost);
	}

	/**
	 * These three getters give WebViewBaseFragment the web view, progress bar and title text view
	 * bound in this layout.
	 */
	@Override
	public WebView getWebView() {
		return webView;
	}

	@Override
	public ProgressBar getProgressBar() {
		return parogress;
	}

	@Override
	public TextView getTitleView() {
		return titleTv.getTitleTV();
	}
}
