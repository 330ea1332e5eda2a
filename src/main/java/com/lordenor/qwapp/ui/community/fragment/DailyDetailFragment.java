/*
 * Shows one daily post. It reads the post id from the fragment arguments and asks
 * DailyDetailPresenter for the post. It then fills a header and a WebView with the post's HTML,
 * and lists its comments in a paged recycler inside one nested scroll view. The presenter answers
 * through the DailyDetailView callbacks. Page 1 of comments is requested only after the WebView
 * first finishes loading; later pages come through onLoadMore, using the page number stored from
 * the last response. The reply and comment dialogs share the dialog field and inputTempStr, so
 * unsent text carries over from one to the next. Links tapped in the HTML reach the fragment
 * through HostJsScope and the static handler map.
 */
package com.lordenor.qwapp.ui.community.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.lordenor.qwapp.R;
import com.lordenor.qwapp.adapter.DailyDetailsRecyclerAdapter;
import com.lordenor.qwapp.adapter.DailyReplyViewHolder;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.DailyCommentsEntity;
import com.lordenor.qwapp.entity.DailyDetailEntity;
import com.lordenor.qwapp.ui.community.presenter.DailyDetailPresenter;
import com.lordenor.qwapp.ui.community.view.DailyDetailView;
import com.lordenor.qwapp.ui.community.view.DailyJsListener;
import com.lordenor.qwapp.ui.shopping.GoodsDetailRootFragemet;
import com.lordenor.qwapp.ui.shopping.TopicWebFragment;
import com.lordenor.qwapp.ui.user.UserLoginFragment;
import com.lordenor.qwapp.util.UnitUtils;
import com.lordenor.qwapp.widget.CustomToast;
import com.lordenor.qwapp.widget.MultiListenerNestedScrollView;
import com.lordenor.qwapp.widget.NestScrollRecyclerView;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.lordenor.qwapp.widget.dialog.ImageTextDialog;
import com.lordenor.qwapp.widget.recyclerview.RecyclerArrayAdapter;
import com.lordenor.qwapp.widget.webview.CustomChromeClient;
import com.lordenor.qwapp.widget.webview.JsBridgeHandler;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The fragment serves as the presenter's view, the JS link listener, the comment row listener and
 * the recycler's load-more listener, so events from all four sources arrive in the methods below.
 */
public class DailyDetailFragment extends _BaseFragment implements DailyDetailView, DailyJsListener,
        DailyReplyViewHolder.OnReplyClickListener,
        RecyclerArrayAdapter.OnLoadMoreListener {

    @BindView(R.id.recycler_daily_detail)
    public NestScrollRecyclerView dailyDetailRecycler;

    @BindView(R.id.webview_daily_detail)
    public WebView contentWebView;

    /**
     * Holds the comment rows: a newly sent comment is inserted at index 0, fetched pages are
     * appended, and it shows the loading, end and error footers.
     */
    public DailyDetailsRecyclerAdapter detailsRecyclerAdapter;

    /**
     * The most recently opened reply or comment dialog; onActivityResult and onPicSuccess act on
     * whichever one this is.
     */
    private ImageTextDialog dialog;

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

    @BindView(R.id.llayout_input)
    public LinearLayout inputLayout;

    @BindView(R.id.praise_number_tv)
    public TextView praiseNumberTv;

    @BindView(R.id.tv_comment_number)
    public TextView commentTv;

    @BindView(R.id.scrollView)
    public MultiListenerNestedScrollView scrollView;


    private DailyDetailPresenter presenter;
    /**
     * Stays 0 when the arguments carry no "extra_id"; it is sent with every post, comment and
     * praise request made here.
     */
    private int dailyId;

    /**
     * Set from c_page_next of each comments response and passed back on the next load-more; 0
     * until the first page arrives.
     */
    private int nextPage;

    /**
     * 输入框临时缓存
     */
    private String inputTempStr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_daily_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views must be bound before initDailyData, because initViews immediately uses the
        // WebView, recycler and scroll view fields.
        ButterKnife.bind(this, view);
        initDailyData();
    }

    private void initDailyData() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("extra_id")) {
            // The id arrives as a string and is parsed, e.g. "123" gives 123; a non-numeric value
            // makes parseInt throw NumberFormatException.
            dailyId = Integer.parseInt(bundle.getString("extra_id"));
        }

        presenter = new DailyDetailPresenter();
        // The presenter is attached before initViews, whose last step already calls it, and it is
        // detached again in onDestroyView.
        presenter.attachView(this);
        initViews();
    }

    /**
     * 初始化
     */
    private void initViews() {
        // The WebView client is installed before any content loads, so the onPageFinished hook
        // that requests page 1 of comments is in place.
        initWebView();
        detailsRecyclerAdapter = new DailyDetailsRecyclerAdapter(getActivity(), this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        dailyDetailRecycler.setLayoutManager(linearLayoutManager);
        dailyDetailRecycler.setAdapter(detailsRecyclerAdapter);
        dailyDetailRecycler.initWithNestedScrollView(scrollView);

        // Passing this fragment as the listener means reaching the loading footer calls onLoadMore
        // below.
        detailsRecyclerAdapter.setMore(R.layout.sample_common_footer_loading, this);
        detailsRecyclerAdapter.setNoMore(R.layout.sample_common_footer_end);
        // Tapping the error footer calls resumeMore; nextPage only changes on success, so a retry
        // asks for the same page again.
        detailsRecyclerAdapter.setError(R.layout.sample_common_footer_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detailsRecyclerAdapter.resumeMore();
            }
        });

        presenter.initDailyDetail(getActivity(), dailyId);
    }

    @Override
    public void replyClick(final DailyCommentsEntity.CommentInfo data, final int position) {
        dialog = new ImageTextDialog(getActivity());
        dialog.setListener(new ImageTextDialog.OnBottomClickListener() {
            @Override
            public void sendClickListener(String fileName, File file) {
                presenter.sendCommentReply(getContext(), data, fileName, position);
            }

            @Override
            public void picClickListener() {

            }

            @Override
            public void cameraClickListener() {

            }

            @Override
            public void dialogDismiss(String inputTempStr) {
                DailyDetailFragment.this.inputTempStr = inputTempStr;
            }
        });
        dialog.setTempString(inputTempStr);
        // The hint is the reply word followed by the commenter's other_name.
        dialog.setHint("回复".concat(data.other_name));
        dialog.isImageSupport(false);
        dialog.showDialog();
    }

    @Override
    public void moreReplies(int comment_id) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_id", comment_id);
        // The comment id is passed as an int under "extra_id", whereas this fragment reads its own
        // "extra_id" as a string.
        startActivityForFragment(DailyCommentReplyFragment.class, bundle);
    }

    @Override
    public void praiseClick(DailyCommentsEntity.CommentInfo data, int position) {
        presenter.sendCommentPraise(getContext(), data, position);
    }

    /**
     * Bound to the input bar and the praise counter; praising sends dailyId, and onPraiseSuccess
     * then increments the shown count locally.
     */
    @OnClick({R.id.tv_reply_input,R.id.praise_number_tv})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_reply_input:
                startReplyDialog();
                break;
            case R.id.praise_number_tv:
                presenter.sendDailyPraise(getActivity(), dailyId);
                break;
        }
    }

    /**
     * 弹出底部回复对话框
     */
    private void startReplyDialog() {
        // Without a login no dialog is built; the user gets a toast and is sent to the login
        // screen instead.
        if (!_isUserLogin()) {
            _showToast("回帖请先登录");
            startActivityForFragment(UserLoginFragment.class, null);
            return;
        }
        dialog = new ImageTextDialog(getActivity());
        dialog.setListener(new ImageTextDialog.OnBottomClickListener() {
            @Override
            public void sendClickListener(String fileName, File file) {
                // Posts a top-level comment on dailyId with the dialog's text and file arguments,
                // unlike replyClick, which replies to a single comment.
                presenter.sendDailyComment(getActivity(), dailyId, fileName, file);

            }

            @Override
            public void picClickListener() {
                // Picture picking and the camera are started with this fragment, and their results
                // are handled in onActivityResult below.
                presenter.selectLocalPic(DailyDetailFragment.this);
            }

            @Override
            public void cameraClickListener() {
                presenter.startCamera(DailyDetailFragment.this);
            }

            @Override
            public void dialogDismiss(String inputTempStr) {
                DailyDetailFragment.this.inputTempStr = inputTempStr;
            }
        });

        dialog.setTempString(inputTempStr);
        dialog.showDialog();
    }


    @Override
    public void initDailyDetailSuccess(DailyDetailEntity data) {
        // The list, the input bar and the scroll view are made visible only here, once the post
        // has loaded.
        dailyDetailRecycler.setVisibility(View.VISIBLE);
        inputLayout.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
        // Seeds the praise counter with a plain number, which onPraiseSuccess later parses and
        // increments.
        praiseNumberTv.setText(String.valueOf(data.info.praise_count));
        updateInfo(data);
    }

    @Override
    public void initDailyDetailError() {
        // Retrying reissues the same initDailyDetail request for dailyId.
        showNetWorkError(getView(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.initDailyDetail(getActivity(), dailyId);
            }
        });
    }

    @Override
    public void sendCommentSuccess(DailyCommentsEntity.CommentInfo response, String msg) {
        _showToastForBig(CustomToast.ToastStyle.Success, msg);
        // A newly sent comment goes to the top of the list instead of being appended.
        detailsRecyclerAdapter.insert(response, 0);
    }

    @Override
    public void sendCommentError(String msg) {
        _showToastForBig(CustomToast.ToastStyle.Error, msg);
    }

    @Override
    public void showProgress() {
        showLoading(getView());
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    @Override
    public void getDailyCommentsSuccess(DailyCommentsEntity response) {

        // Both the first request from onPageFinished and each load-more call
        // getDailyBottomReplies; every page received here is appended after the rows already
        // shown, and its next-page number is kept for onLoadMore.
        nextPage = response.c_page_next;
        detailsRecyclerAdapter.addAll(response.comment_list);
        dailyDetailRecycler.shrinkHeight();
        // The header shows the total, e.g. a c_total of 12 shows "评论(12)".
        updateComments(String.valueOf(response.c_total));
    }

    @Override
    public void getDailyCommentsError() {

    }

    @Override
    public void loadMoreDailyCommentsError() {
        // Pauses loading more; nextPage is left unchanged, so resuming requests the same page
        // again.
        if (detailsRecyclerAdapter != null)
            detailsRecyclerAdapter.pauseMore();
    }

    @Override
    public void sendCommentReplySuccess(String msg, int position) {
        /**
         * 刷新适配器动画
         */
        if (detailsRecyclerAdapter != null) {
            // Redraws only the row at position from its current data, not the whole list.
            detailsRecyclerAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onPraiseSuccess(String msg) {
        // Disables the counter so the post cannot be praised twice from this screen; the text must
        // still be the plain number set on load, e.g. "7" becomes "8".
        praiseNumberTv.setEnabled(false);
        int oldNum = Integer.parseInt(praiseNumberTv.getText().toString());
        praiseNumberTv.setText(String.valueOf(oldNum + 1));
        _showToastForBig(CustomToast.ToastStyle.Success, msg);
    }

    @Override
    public void onPraiseError(String msg) {
        _showToastForBig(CustomToast.ToastStyle.Error, msg);
    }

    @Override
    public void goodsLinkClick(Object entity) {
        Bundle bundle = new Bundle();
        // The goods id and this post's id are both passed as strings, with referer_type fixed at
        // 2.
        bundle.putString("extra_id", String.valueOf(entity));
        bundle.putString("daily_id", String.valueOf(dailyId));
        bundle.putInt("referer_type", 2);
        startActivityForFragment(GoodsDetailRootFragemet.class, bundle);
    }

    @Override
    public void topicLinkClick(Object entity) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_id", String.valueOf(entity));
        // The topic id is forwarded as the string HostJsScope produced.
        startActivityForFragment(TopicWebFragment.class, bundle);
    }

    @Override
    public void dailyLinkClick(Object entity) {
        // The id arrives as a string from HostJsScope.daily and is passed on as an int, e.g. "15"
        // becomes 15.
        Integer id = Integer.valueOf(entity.toString());
        Bundle bundle = new Bundle();
        bundle.putInt("extra_id", id);
        startActivityForFragment(TopicWebFragment.class, bundle);
    }

    @Override
    public void onLoadMore() {
        // Uses nextPage from the last successful comments response.
        presenter.getDailyBottomReplies(getActivity(), dailyId, nextPage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Calls showSoftKeyboard on the last dialog for every result, including a cancelled pick.
        if (dialog != null)
            dialog.showSoftKeyboard();
        // Only successful results reach the presenter, whose picture comes back in onPicSuccess.
        if (resultCode == Activity.RESULT_OK) {
            presenter.selectPicResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPicSuccess(File picPath) {
        dialog.updateThumbImg(picPath);
    }

    @Override
    public void onReplyPraiseSuccess(String msg, int position) {
        /**
         * 刷新适配器动画
         */
        if (detailsRecyclerAdapter != null) {
            detailsRecyclerAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with attachView in initDailyData.
        presenter.detachView();
    }


    /**
     * 更新页面标题信息
     *
     * @param data
     */
    public void updateInfo(DailyDetailEntity data) {
        userNameTv.setText(data.info.author_name);
        userHeaderImg.setImageURI(Uri.parse(data.info.author_img));
        topDetailImg.setImageURI(Uri.parse(data.info.cover_img));
        contentTimeTv.setText(UnitUtils.timeStamp2Date(data.info.send_time, null));
        topTitleTv.setText(data.info.title);
        // The post body is HTML rendered in the WebView; its first finished load triggers page 1
        // of the comments.
        loadBaseUrl(data.info.content);
    }

    public void updateComments(String commentNumber) {
        commentTv.setText("评论(".concat(commentNumber).concat(")"));
    }

    //=================================WebView页初始化相关=========================================================


    /**
     * 初始化webview属性
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {

        WebSettings webSettings = contentWebView.getSettings();
        // JavaScript is enabled so the page script can reach the link methods in HostJsScope.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);                     //不支持缩放
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);   //默认缓存模式
        webSettings.setDomStorageEnabled(true);               //开启domStorage文件缓存
        webSettings.setDatabaseEnabled(true);                 //开启database文件缓存

        webSettings.setUseWideViewPort(true);         //手机设置自适应屏幕大小(自适应屏幕)
        webSettings.setLoadWithOverviewMode(true);

        contentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Every navigation is loaded inside this same WebView; returning true marks the
                // URL as handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // Per-client flag: onPageFinished fires again on every later page load, and without
            // this guard each navigation would request page 1 of comments again and append
            // duplicate rows.
            private boolean firstPageRequested;

            @Override
            public void onPageFinished(WebView webView, String content) {
                if (firstPageRequested)
                    return;
                firstPageRequested = true;
                presenter.getDailyBottomReplies(getActivity(), dailyId, 1);
            }
        });

        contentWebView.setWebChromeClient(new CustomChromeClient("quapp", HostJsScope.class));


        // The handlers go into the static map, so a fragment created later replaces these entries
        // with its own.
        registerHandler("goodsLink", new JsBridgeHandler() {
            @Override
            public void handler(Object entity) {
                goodsLinkClick(entity);
            }
        });
        registerHandler("topicLink", new JsBridgeHandler() {
            @Override
            public void handler(Object entity) {
                topicLinkClick(entity);
            }
        });
        registerHandler("daily", new JsBridgeHandler() {
            @Override
            public void handler(Object entity) {
                dailyLinkClick(entity);
            }
        });
    }

    /**
     * 加载html文本
     *
     * @param content 带html标签的文本
     */
    public void loadBaseUrl(String content) {

        // Loads the HTML string directly as UTF-8 text/html instead of fetching it from a URL.
        contentWebView.loadDataWithBaseURL("", content, "text/html", "utf-8", null);
    }

    /**
     * 注册点击事件
     *
     * @param key     key
     * @param handler handler
     */
    public void registerHandler(String key, JsBridgeHandler handler) {
        // A null handler is ignored, which leaves any earlier entry under that key in place.
        if (handler != null)
            messageHandlers.put(key, handler);
    }

    /**
     * Static, so it is shared by every instance and can be read by the static HostJsScope methods,
     * which hold no fragment reference.
     */
    public static Map<String, JsBridgeHandler> messageHandlers = new HashMap<>();

    public static class HostJsScope {
        /**
         * Ids of 0 or below are dropped; a valid id reaches the handler as a string, e.g. 42
         * becomes "42".
         */
        public static void goodsLink(WebView webView, int goodsId) {
            if (goodsId > 0) {
                JsBridgeHandler handler = messageHandlers.get("goodsLink");
                if (handler != null)
                    handler.handler(String.valueOf(goodsId));
            }
        }

        public static void topicLink(WebView webView, int topicId) {
            forward("topicLink", topicId);
        }

        public static void daily(WebView webView, int dailyId) {
            forward("daily", dailyId);
        }

        /**
         * Shared by topicLink and daily: it drops ids of 0 or below and keys with no handler, and
         * otherwise passes the id on as a decimal string.
         */
        private static void forward(String key, int id) {
            if (id > 0) {
                JsBridgeHandler handler = messageHandlers.get(key);
                if (handler != null)
                    handler.handler(String.valueOf(id));
            }
        }

    }
}
