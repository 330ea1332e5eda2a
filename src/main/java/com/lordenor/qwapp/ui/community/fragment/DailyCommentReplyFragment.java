/*
 * Shows one comment with its replies and lets the user post a text reply. onViewCreated binds the
 * views, attaches a DailyCommentReplyPresenter and calls initCommentList, which sets up the list
 * and asks for the first page through onRefresh; the adapter's load-more footer asks for later
 * pages. Results come back through the DailyCommentReplyView methods: the first load fills the
 * header and the list, and later loads append. A reply that was sent is added to the list locally,
 * with no reload. Any unsent draft in the reply dialog is kept in inputTempStr between openings.
 */
package com.lordenor.qwapp.ui.community.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.adapter.DailyCommentRepliesAdapter;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.DailyCommentReplyEntity;
import com.lordenor.qwapp.entity.UserInfoEntity;
import com.lordenor.qwapp.manager.UserManager;
import com.lordenor.qwapp.ui.community.presenter.DailyCommentReplyPresenter;
import com.lordenor.qwapp.ui.community.view.DailyCommentReplyView;
import com.lordenor.qwapp.widget.CustomToast;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.lordenor.qwapp.widget.dialog.ImageTextDialog;
import com.lordenor.qwapp.widget.recyclerview.EasyRecyclerView;
import com.lordenor.qwapp.widget.recyclerview.RecyclerArrayAdapter;

import java.io.File;

/**
 * 每日优鲜评论回复列表
 */

public class DailyCommentReplyFragment extends _BaseFragment implements DailyCommentReplyView, RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private DailyCommentRepliesAdapter repliesAdapter;
    /**
     * Id of the comment whose replies are shown, read from the "extra_id" argument; every
     * presenter request passes it.
     */
    private int commentId;
    private DailyCommentReplyPresenter commentsPresenter;

    @BindView(R.id.img_user_header)
    public SimpleImageView userImg;
    @BindView(R.id.tv_content)
    public TextView contentTv;
    @BindView(R.id.recycler_view)
    public EasyRecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_daily_comments, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        commentsPresenter = new DailyCommentReplyPresenter();
        // The presenter must be attached before initCommentList runs, because that method ends by
        // requesting data.
        commentsPresenter.attachView(this);
        initCommentList();
    }

    private void initCommentList() {
        // getArguments() must be non-null here; if the "extra_id" key is missing, getInt returns
        // 0.
        commentId = getArguments().getInt("extra_id");
        repliesAdapter = new DailyCommentRepliesAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapterWithProgress(repliesAdapter);
        recyclerView.hideTopImage(true);
        // Reaching the loading footer calls onLoadMore; clicking the error footer calls resumeMore
        // to retry after moreCommentReplyError has paused loading.
        repliesAdapter.setMore(R.layout.sample_common_footer_loading, this);
        repliesAdapter.setError(R.layout.sample_common_footer_error).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        repliesAdapter.resumeMore();
                    }
                });
        // Requests the first page only once the adapter exists, so the results have a list to go
        // into.
        onRefresh();
    }

    @Override
    public void onLoadMore() {
        commentsPresenter.loadMoreCommentReplies(getActivity(), commentId);
    }

    @Override
    public void onRefresh() {
        commentsPresenter.initCommentReplies(getActivity(), commentId);
    }

    @OnClick({R.id.tv_reply_input})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reply_input:
                sendCommentReply();
                break;
        }
    }

    /**
     * Draft text that was left in the dialog when it closed; setTempString passes it back so the
     * next dialog opens with it.
     */
    private String inputTempStr;
    private ImageTextDialog dialog;

    private void sendCommentReply() {
        // A new dialog is built on each tap, and only inputTempStr carries over between them.
        dialog = new ImageTextDialog(getActivity());
        dialog.setListener(new ImageTextDialog.OnBottomClickListener() {
            @Override
            public void sendClickListener(String string, File img) {
                // Only the text is sent and the File argument is unused; image support is switched
                // off before the dialog is shown.
                commentsPresenter.sendCommentReply(getActivity(), commentId, string);
            }

            @Override
            public void picClickListener() {

            }

            @Override
            public void cameraClickListener() {

            }

            @Override
            public void dialogDismiss(String string) {
                inputTempStr = string;
            }
        });
        dialog.setTempString(inputTempStr);
        dialog.isImageSupport(false);
        dialog.showDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        commentsPresenter.detachView();
    }

    @Override
    public void showProgress() {
        showProgressDialog(false);
    }

    @Override
    public void hideProgress() {
        dismissDialog();
    }

    /**
     * Fills the header from comment_info before adding the first page of replies; the avatar
     * string is parsed as a Uri for the image view.
     */
    @Override
    public void initCommentReplySuccess(DailyCommentReplyEntity data) {
        //设置评论者
        userImg.setImageURI(Uri.parse(data.comment_info.avatar));
        //设置被评论者并评论内容
        contentTv.setText(getSpannableString(data.comment_info));
        repliesAdapter.addAll(data.replies);
    }

    @Override
    public void moreCommentReplySuccess(DailyCommentReplyEntity data) {
        repliesAdapter.addAll(data.replies);
    }

    @Override
    public void moreCommentReplyError(String msg) {
        // Skips the pause if the adapter has not been created yet.
        if (repliesAdapter != null) {
            repliesAdapter.pauseMore();
        }
    }

    @Override
    public void sendCommentReplySuccess(String msg, final String comments) {
        _showToastForBig(CustomToast.ToastStyle.Success, msg);
        DailyCommentReplyEntity.ReplyInfo newInfo = new DailyCommentReplyEntity.ReplyInfo();
        newInfo.content = comments;
        UserInfoEntity userInfoEntity = UserManager.getInstance().getUserInfo();
        if (userInfoEntity != null) {
            newInfo.avatar = userInfoEntity.info.avatar;
            newInfo.other_name = userInfoEntity.info.other_name;
        } else {
            newInfo.avatar = "";
            newInfo.other_name = "我";
        }
        repliesAdapter.add(newInfo);
        repliesAdapter.notifyItemInserted(repliesAdapter.getCount());
    }

    @Override
    public void sendCommentReplyError(String msg) {

    }

    @Override
    public void initCommentReplyError(String msg) {
        // Passes the network error helper a click listener that retries the first load through
        // onRefresh.
        showNetWorkError(recyclerView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
    }

    //设置被评论者和评论内容样式
    private SpannableString getSpannableString(DailyCommentReplyEntity.CommentInfo data) {
        // Builds "name：content" with a full-width colon and colours the name plus the colon with
        // c_88. For example, name "abc" and content "hi" give "abc：hi", and the span covers
        // indices 0 to 4, that is "abc：".
        String str = data.other_name.concat("：").concat(data.content);
        SpannableString spanString = new SpannableString(str);
        spanString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.c_88)),
                0, data.other_name.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanString;
    }
}
