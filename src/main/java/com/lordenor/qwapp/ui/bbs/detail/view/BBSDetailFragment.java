/*
 * Shows one forum post. It reads the post id from the arguments, asks BBSDetailPresenter for the
 * post, and fills the header, author, reward avatars, linked goods and an HTML body in a WebView
 * from the returned BBSDetailEntity. Only after the WebView finishes the page does it request the
 * first page of comments. Those comments go into a paged BBSDetailRecyclerAdapter, with the order
 * and paging held in sort and nextPage. Button taps go through onclick to the presenter, and its
 * results come back through the BBSDetailView callbacks, which patch entity and the views in place
 * instead of reloading. Comment and reply input uses ImageTextDialog instances that share one
 * draft string.
 */
package com.lordenor.qwapp.ui.bbs.detail.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.lordenor.qwapp.R;
import com.lordenor.qwapp.adapter.BBSCommentViewHolder;
import com.lordenor.qwapp.adapter.BBSDetailRecyclerAdapter;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.BBSCommentsEntity;
import com.lordenor.qwapp.entity.BBSDetailEntity;
import com.lordenor.qwapp.entity.PayPointsEntity;
import com.lordenor.qwapp.entity.RewardSuccessEntity;
import com.lordenor.qwapp.manager.ShareManager;
import com.lordenor.qwapp.manager.UserManager;
import com.lordenor.qwapp.ui.bbs.BBSUserCenterFragment;
import com.lordenor.qwapp.ui.bbs.CommentDetailFragment;
import com.lordenor.qwapp.ui.bbs.ExceptionalRankingFragment;
import com.lordenor.qwapp.ui.bbs.detail.presenter.BBSDetailPresenter;
import com.lordenor.qwapp.ui.shopping.GoodsDetailRootFragemet;
import com.lordenor.qwapp.ui.shopping.TopicWebFragment;
import com.lordenor.qwapp.ui.user.UserLoginFragment;
import com.lordenor.qwapp.util.UnitUtils;
import com.lordenor.qwapp.widget.BBSMoreDialog;
import com.lordenor.qwapp.widget.CustomToast;
import com.lordenor.qwapp.widget.MultiListenerNestedScrollView;
import com.lordenor.qwapp.widget.NestScrollRecyclerView;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.lordenor.qwapp.widget.dialog.CustomDialog;
import com.lordenor.qwapp.widget.dialog.ImageTextDialog;
import com.lordenor.qwapp.widget.recyclerview.RecyclerArrayAdapter;
import com.lordenor.qwapp.widget.webview.WebViewJavaScriptFunction;

import java.io.File;
import java.util.ArrayList;

/**
 * One object acts as the presenter's view, as the reply, praise and report listener for comment
 * rows, and as the comment list's load-more listener, so both user events and presenter results
 * arrive here.
 */
public class BBSDetailFragment extends _BaseFragment implements BBSDetailView, BBSCommentViewHolder.OnReplyClickListener, RecyclerArrayAdapter.OnLoadMoreListener {
    @BindView(R.id.content)
    View contentView;
    @BindView(R.id.llayout_root)
    View rootView;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.layout_bottom)
    View bottomView;
    @BindView(R.id.tv_like_count)
    TextView likeCountTv;
    @BindView(R.id.tv_comment_count)
    TextView commentCountTv;
    @BindView(R.id.tv_read_count)
    TextView readCountTv;
    @BindView(R.id.iv_user_img)
    SimpleImageView userIv;
    @BindView(R.id.tv_follow)
    TextView followTv;
    @BindView(R.id.tv_user_name)
    TextView userNameTv;
    @BindView(R.id.tv_time)
    TextView timeTv;
    @BindView(R.id.llayout_reward)
    LinearLayout rewardLst;
    @BindView(R.id.tv_reward_count)
    TextView rewardCountTv;
    @BindView(R.id.rlayout_goods)
    View goodsLayout;
    @BindView(R.id.iv_goods_img)
    SimpleImageView goodsIv;
    @BindView(R.id.tv_goods_title)
    TextView goodsTitleTv;
    @BindView(R.id.tv_price)
    TextView priceTv;
    @BindView(R.id.tv_origin_price)
    TextView originPriceTv;
    @BindView(R.id.lst_comments)
    NestScrollRecyclerView recyclerView;
    @BindView(R.id.empty)
    View emptyView;
    @BindView(R.id.iv_favorite)
    TextView favoriteIv;
    @BindView(R.id.iv_like)
    TextView likeIv;
    @BindView(R.id.tv_bbs_title)
    TextView bbsTitleTv;
    @BindView(R.id.tv_comment)
    TextView commentTv;
    @BindView(R.id.tv_landlord)
    TextView landlordTv;
    @BindView(R.id.tv_comment_order)
    TextView commentOrderTv;
    @BindView(R.id.layout_comment_header)
    View header;
    @BindView(R.id.scrollView)
    MultiListenerNestedScrollView scrollView;
    @BindView(R.id.iv_level)
    ImageView levelIv;
    /**
     * Created once in initSortPopupWindow and shown under the order button; its items call
     * sortComments.
     */
    PopupWindow sortPopupWindow;
    /**
     * Null until onGetBBSDetailSuccess, which is why onclick ignores every tap before the post
     * arrives. Success callbacks edit its flags and counts directly, so later taps see the new
     * state without a reload.
     */
    private BBSDetailEntity entity;
    /**
     * The most recently opened input dialog. onPicSuccess and onActivityResult act on it, so a
     * picked picture goes to whichever dialog was opened last.
     */
    private ImageTextDialog dialog;
    BBSDetailPresenter presenter;
    /**
     * The page number that the next load-more request asks for. sortComments resets it to 1, and
     * each comment response replaces it with c_page_next.
     */
    private int nextPage = 1;
    BBSDetailRecyclerAdapter recyclerAdapter;
    /**
     * Order code sent with every comment request. 0, 1 and 2 come from tv_sort_asc, tv_sort_desc
     * and tv_sort_like in the popup, and 3 comes from tv_landlord. insertToRecycler and
     * updateSortPopupWindow branch on it.
     */
    private int sort = 0;
    /**
     * Post id from the "extra_id" argument, used for the detail, comment, praise, collect, reward
     * and comment-send requests.
     */
    String id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bbsdetail, container, false);
        // Binding happens before the view is returned, so every @BindView field is set by the time
        // onViewCreated calls initViews.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    /**
     * Sets up the comment list before any request, so results have an adapter to land in, and then
     * starts the detail load. recyclerAdapter must exist before attachView lets presenter
     * callbacks arrive, and the arguments must carry "extra_id".
     */
    private void initViews() {
        recyclerAdapter = new BBSDetailRecyclerAdapter(getContext(), this);
        // The loading footer triggers onLoadMore. The error footer is shown after pauseMore in
        // onLoadMoreCommentsError, and tapping it calls resumeMore to retry the same page.
        recyclerAdapter.setMore(R.layout.sample_common_footer_loading, this);
        recyclerAdapter.setNoMore(R.layout.sample_common_footer_end);
        recyclerAdapter.setError(R.layout.sample_common_footer_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerAdapter.resumeMore();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(recyclerAdapter);
        // Ties the list to the outer scroll view so the comments scroll with the page.
        // shrinkHeight later refits it after rows change.
        recyclerView.initWithNestedScrollView(scrollView);
        initSortPopupWindow();
        // An existing presenter is kept. onDestroyView nulls it, so a recreated view gets a fresh
        // one.
        if (presenter == null) presenter = new BBSDetailPresenter();
        id = getArguments().getString("extra_id");
        presenter.attachView(this);
        presenter.getBBSDetail(getContext(), id);

        // JavaScript is needed so the page can call goodsLink and topicLink on the "quapp"
        // interface that is added once the post loads.
        webView.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Single handler for all bound buttons, and every case is skipped until entity is loaded.
     * Account actions (report, follow, reward, like, favorite) first pass checkLogin, which opens
     * the login screen instead of sending the request.
     */
    @OnClick({R.id.tv_comment_count, R.id.tv_report, R.id.iv_user_img, R.id.tv_user_name, R.id.tv_follow, R.id.rlayout_goods, R.id.tv_reward, R.id.llayout_reward, R.id.tv_landlord, R.id.tv_comment_order, R.id.tv_send_comment, R.id.tv_comment, R.id.iv_like, R.id.iv_favorite, R.id.tv_titleBar_right})
    void onclick(View view) {
        if (entity == null) return;
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            // Tapping the comment count switches back to order 0, but only when another order is
            // active, so no duplicate reload happens.
            case R.id.tv_comment_count:
                if (sort != 0) sortComments(0);
                break;
            case R.id.tv_report:
                if (checkLogin())
                    CustomDialog.createReportDialog(getContext(), new CustomDialog.ListItemListener() {

                        @Override
                        public void OnItemClickListener(int position) {
                            // Type 2 reports the post, using its author and post id; reportClick
                            // uses type 3 for a comment. The chosen list position is not sent.
                            presenter.report(getContext(), 2, entity.user_id, entity.id);

                        }
                    });
                break;
            case R.id.iv_user_img:
            case R.id.tv_user_name:
                bundle = new Bundle();
                bundle.putString("extra_id", entity.user_id);
                startActivityForFragment(BBSUserCenterFragment.class, bundle);
                break;
            case R.id.tv_follow:
                // Toggles on is_follow. Unfollowing needs follow_id, which comes from the detail
                // or from onFollowSuccess.
                if (checkLogin())
                    if (entity.is_follow == 1) {
                        presenter.unFollow(getContext(), entity.user_id, entity.follow_id);
                    } else {
                        presenter.follow(getContext(), entity.user_id);
                    }
                break;

            case R.id.rlayout_goods:
                // goods_info is read without a null check here; the card only becomes visible
                // through initGoods when goods_info has a name. The post id goes as daily_id with
                // referer_type 4, the same extras that goodsLink sends from the web page.
                bundle.putString("extra_id", entity.goods_info.goods_id);
                bundle.putString("daily_id", String.valueOf(entity.id)); //微社区的id
                bundle.putInt("referer_type", 4);

                startActivityForFragment(GoodsDetailRootFragemet.class, bundle);
                break;
            case R.id.tv_reward:
                // Rewarding first fetches the point options. onGetPayPointsSuccess then shows the
                // choices and sends the reward.
                if (checkLogin())
                    presenter.getPayPoints(getContext());
                break;
            case R.id.llayout_reward:
                bundle.putString("extra_id", id);
                startActivityForFragment(ExceptionalRankingFragment.class, bundle);
                break;
            case R.id.tv_landlord:
                if (sort != 3) sortComments(3);
                break;
            case R.id.tv_comment_order:
                // Anchors the sort popup directly under the order button.
                sortPopupWindow.showAsDropDown(getView().findViewById(R.id.tv_comment_order));
                break;
            case R.id.tv_send_comment:
                startReplyDialog();
                break;
            case R.id.tv_comment:
                // Resets the list to its first row, then scrolls the outer view to the comment
                // header's vertical offset from getCommentLocal while keeping the current
                // horizontal scroll.
                recyclerView.scrollToPosition(0);
                scrollView.smoothScrollTo(scrollView.getScrollX(), recyclerView.getCommentLocal(header));
                break;
            case R.id.iv_like:
                // Type 1 praises the post and needs no comment object; praiseClick uses type 2
                // with the row and its position. is_praise is not checked here.
                if (checkLogin())
                    presenter.sendPraise(getContext(), id, 1, null, 1);
                break;
            case R.id.iv_favorite:
                if (checkLogin()) {
                    // Any is_collection value other than 1 collects, and 1 removes. The success
                    // callbacks flip the flag so the next tap does the opposite.
                    if (entity.is_collection != 1)
                        presenter.collect(getContext(), id);
                    else presenter.deleteCollect(getContext(), id);
                }
                break;
            case R.id.tv_titleBar_right:
                if (entity != null) {
                    // The more-actions dialog receives the post, and its jubao override repeats
                    // the report flow with a login check. The qualified this is needed inside the
                    // anonymous subclass.
                    new BBSMoreDialog(getActivity(), entity) {
                        @Override
                        public void jubao() {
                            if (BBSDetailFragment.this.checkLogin())
                                CustomDialog.createReportDialog(getContext(), new CustomDialog.ListItemListener() {

                                    @Override
                                    public void OnItemClickListener(int position) {
                                        presenter.report(getContext(), 2, BBSDetailFragment.this.entity.user_id, BBSDetailFragment.this.entity.id);
                                    }
                                });
                        }
                    }.show();
                }
                break;
        }
    }

    /**
     * Returns true when logged in. Otherwise it opens UserLoginFragment and returns false so the
     * caller skips its request; the skipped action is not repeated after login.
     */
    private boolean checkLogin() {
        boolean isLogin = true;
        if (!_isUserLogin()) {
            startActivityForFragment(UserLoginFragment.class, null);
            isLogin = false;
        }
        return isLogin;
    }

    private void share() {
        if (TextUtils.isEmpty("")) return;
        if (entity == null) return;
        StringBuffer urlBuffer = new StringBuffer("http://bbs.forum.example/community/topic/");
        urlBuffer.append(entity.id);
        urlBuffer.append(".html");
        if(entity.pictures != null && entity.pictures.size() > 0) {
            ShareManager.getInstance().share(getContext(), urlBuffer.toString(), entity.title, entity.pictures.get(0).image, getString(R.string.app_name));
        }else {
            ShareManager.getInstance().share(getContext(), urlBuffer.toString(), entity.title, null, getString(R.string.app_name));
        }
    }

    /**
     * Restarts paging in a new order. sort is stored first so onLoadMore and insertToRecycler use
     * it. The loaded rows are cleared because onGetCommentListSuccess only appends, and page 1 is
     * then requested. Highlights change when that page arrives.
     */
    private void sortComments(int sort) {
        this.sort = sort;
        recyclerAdapter.clear();
        nextPage = 1;
        presenter.getBottomReplies(getContext(), id, 1, sort);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            // Keeps the WebView's work in step with the fragment lifecycle.
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches before releasing views so late presenter results don't reach them. Nulling
        // presenter makes onPageFinished skip its comment request and makes initViews build a new
        // one.
        if (presenter != null) presenter.detachView();
        presenter = null;
        if (webView != null) webView.destroy();
    }

    /**
     * Reuses the PopupWindow object if present but always inflates fresh content. Being focusable
     * and outside-touchable with a background lets a tap outside close it. Each item sets its
     * order code and dismisses the popup.
     */
    private void initSortPopupWindow() {
        if (sortPopupWindow == null) {
            sortPopupWindow = new PopupWindow(getContext());
        }

        View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_bbs_comments_sort, null, false);
        sortPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        sortPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        sortPopupWindow.setContentView(view);

        sortPopupWindow.setOutsideTouchable(true);
        sortPopupWindow.setFocusable(true);
        sortPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bbs_sort_comments_pop_bg));

        view.findViewById(R.id.tv_sort_asc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortComments(0);
                sortPopupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_sort_desc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortComments(1);
                sortPopupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_sort_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortComments(2);
                sortPopupWindow.dismiss();
            }
        });
        updateSortPopupWindow();
    }

    /**
     * Paints the active order's popup item with c_e60012 and the others with c_66. tv_landlord is
     * red only for order 3, and the comment count label is red for every other order; for example,
     * order 1 gives a red desc item, a red count and a grey landlord.
     */
    private void updateSortPopupWindow() {
        ((TextView) sortPopupWindow.getContentView().findViewById(R.id.tv_sort_asc)).setTextColor(sort == 0 ? getResources().getColor(R.color.c_e60012) : getResources().getColor(R.color.c_66));
        ((TextView) sortPopupWindow.getContentView().findViewById(R.id.tv_sort_desc)).setTextColor(sort == 1 ? getResources().getColor(R.color.c_e60012) : getResources().getColor(R.color.c_66));
        ((TextView) sortPopupWindow.getContentView().findViewById(R.id.tv_sort_like)).setTextColor(sort == 2 ? getResources().getColor(R.color.c_e60012) : getResources().getColor(R.color.c_66));


        landlordTv.setTextColor(sort == 3 ? getResources().getColor(R.color.c_e60012) : getResources().getColor(R.color.c_66));
        commentCountTv.setTextColor(sort == 3 ? getResources().getColor(R.color.c_66) : getResources().getColor(R.color.c_e60012));
    }

    /**
     * Unsent draft shared by all input dialogs. Each dialog stores its text on dismiss, and the
     * next one starts with it, whether it replies to the post, a comment or a reply.
     */
    private String inputTempStr;

    /**
     * Opens the dialog for a new top-level comment. Unlike the other actions, it shows a toast
     * before redirecting to login. The picture and camera buttons hand this fragment to the
     * presenter, and their results come back through onActivityResult.
     */
    private void startReplyDialog() {
        if (!_isUserLogin()) {
            _showToast("回帖请先登录");
            startActivityForFragment(UserLoginFragment.class, null);
            return;
        }
        dialog = new ImageTextDialog(getActivity(), false);
        dialog.setListener(new ImageTextDialog.OnBottomClickListener() {
            @Override
            public void sendClickListener(String text, File img) {
                presenter.sendComment(getActivity(), id, text, img);
            }

            @Override
            public void picClickListener() {
                presenter.selectLocalPic(BBSDetailFragment.this);
            }

            @Override
            public void cameraClickListener() {
                presenter.startCamera(BBSDetailFragment.this);
            }

            @Override
            public void dialogDismiss(String text) {
                inputTempStr = text;
            }
        });
        dialog.setTempString(inputTempStr);
        // Image input stays on only when the user info's is_support_img is 1.
        if (UserManager.getInstance().getUserInfo().info.is_support_img != 1) {
            dialog.isImageSupport(false);
        }
        dialog.showDialog();
    }

    @Override
    public void showProgress() {
        // Covers contentView during the detail load. showCommentLoading first hides any loader and
        // then covers rootView, so only one loader shows at a time.
        showLoading(contentView);
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    @Override
    public void showProgressDialog() {
        showProgressDialog(false);
    }

    @Override
    public void hideProgressDialog() {
        dismissDialog();
    }

    @Override
    public void showCommentLoading() {
        hideLoading();
        showLoading(rootView);
    }

    @Override
    public void hideCommentLoading() {
        hideLoading();
    }

    @Override
    public void onGetBBSDetailSuccess(final BBSDetailEntity entity) {
        // Stored before the views are filled, because click handlers and later callbacks read the
        // field.
        BBSDetailFragment.this.entity = entity;
        initCircle(entity);
        initUser(entity);
        initRewardView(entity);
        initOther(entity);

        // The body HTML is loaded with an empty base URL. Hiding the loader, revealing the page
        // and requesting comment page 1 happen only in onPageFinished, so comments appear after
        // the body.
        webView.loadDataWithBaseURL("", entity.content, "text/html", "utf-8", null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                hideLoading();
                bottomView.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.VISIBLE);
                // presenter is null if the view was destroyed before the page finished.
                if (presenter != null)
                    presenter.getBottomReplies(getContext(), id, 1, sort);
            }

        });
        // Page scripts can call only the @JavascriptInterface methods, under the name "quapp".
        // Such calls arrive off the main thread, so each method posts its navigation through the
        // WebView.
        webView.addJavascriptInterface(new WebViewJavaScriptFunction() {
            @Override
            public void onJsFunctionCalled(String tag) {

            }

            @JavascriptInterface
            public void goodsLink(final int data) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putString("extra_id", String.valueOf(data));
                        // entity here is the final parameter, which is the same object as the
                        // field.
                        bundle.putString("daily_id", String.valueOf(entity.id));
                        bundle.putInt("referer_type", 4);
                        startActivityForFragment(GoodsDetailRootFragemet.class, bundle);
                    }
                });
            }

            @JavascriptInterface
            public void topicLink(final int data) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putString("extra_id", String.valueOf(data));
                        startActivityForFragment(TopicWebFragment.class, bundle);
                    }
                });
            }

        }, "quapp");

        // Runs last; the goods card stays hidden when there are no goods.
        initGoods(entity);


    }

    /**
     * Fills the title, counters, praise and favorite icons and follow state; a flag value of 1
     * means on. The landlord label is highlighted when order 3 is active.
     */
    private void initOther(BBSDetailEntity entity) {
        if (sort == 3) {
            landlordTv.setTextColor(getResources().getColor(R.color.c_e60012));
        }

        bbsTitleTv.setText(entity.title);
        readCountTv.setText("阅读 " + entity.click_count);
        likeCountTv.setText("赞 " + entity.praise_count);

        updateCommentCount("" + entity.comment_count);

        likeIv.setCompoundDrawablesWithIntrinsicBounds(entity.is_praise == 1 ? R.drawable.praise_on_icon : R.drawable.praise_icon, 0, 0, 0);
        favoriteIv.setCompoundDrawablesWithIntrinsicBounds(entity.is_collection == 1 ? R.drawable.tv_favorite : R.drawable.tv_unfavorite, 0, 0, 0);

        updateFollow(entity.is_follow);

    }

    /**
     * Text and selected state both follow is_follow == 1, so a selector background tracks the
     * follow state.
     */
    private void updateFollow(int is_follow) {
        followTv.setText(is_follow == 1?"已关注":"关注");
        followTv.setSelected(is_follow == 1);
    }

    /**
     * Writes the same count into the header label and the bottom-bar button.
     */
    private void updateCommentCount(String comment_count) {
        commentCountTv.setText("评论数"+ comment_count);
        commentTv.setText(comment_count+"评");
    }

    private void initUser(BBSDetailEntity entity) {
        userNameTv.setText(entity.other_name);
        userIv.setImageURI(entity.avatar);
        timeTv.setText(_toDateString(entity.send_time));

        // An empty label hides the badge. The checks run for "1", then "2", then "3" as
        // substrings, so "13" shows the level 1 icon. For "3", community_sex 1 shows iv_level_4, 2
        // shows iv_level_3, and any other value hides the badge.
        if (TextUtils.isEmpty(entity.user_label)) {
            levelIv.setVisibility(View.GONE);
        } else {
            levelIv.setVisibility(View.VISIBLE);
            if (entity.user_label.contains("1")) {
                levelIv.setImageResource(R.drawable.iv_level_1);
            } else if (entity.user_label.contains("2")) {
                levelIv.setImageResource(R.drawable.iv_level_2);
            } else if (entity.user_label.contains("3")) {
                if (entity.community_sex == 1) {
                    levelIv.setImageResource(R.drawable.iv_level_4);
                } else if (entity.community_sex == 2) {
                    levelIv.setImageResource(R.drawable.iv_level_3);
                } else {
                    levelIv.setVisibility(View.GONE);
                }
            } else {
                levelIv.setVisibility(View.GONE);
            }
        }

    }

    private void initCircle(BBSDetailEntity entity) {
        if (entity.circle_info == null) {

        } else {

        }
    }

    private void initGoods(BBSDetailEntity entity) {

        // Skips the card when goods_info is null or its name is empty; goods_name must be non-null
        // whenever goods_info is. Only this branch makes the card visible.
        if (entity.goods_info == null || entity.goods_info.goods_name.isEmpty()) {

        } else {
            goodsIv.setImageURI(entity.goods_info.goods_img);
            goodsTitleTv.setText(entity.goods_info.goods_name);
            priceTv.setText("¥" + entity.goods_info.app_price);
            originPriceTv.setText("¥" + entity.goods_info.market_price);
            // Strikes through the market price shown beside the app price.
            originPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            goodsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * reward_list must be non-null. Shows the total and at most three circular 30dp avatars, each
     * after the first pulled 10dp left to overlap, followed by one overlapped placeholder. Five
     * rewarders give a count of 5, avatars 0–2 and the placeholder, four children in all.
     * removeAllViews stops repeat calls from stacking views.
     */
    private void initRewardView(BBSDetailEntity entity) {
        if (entity.reward_list.size() > 0) {
            rewardCountTv.setText("共" + entity.reward_list.size() + "人打赏");
            rewardLst.removeAllViews();
            for (int i = 0; i < entity.reward_list.size() && i < 3; i++) {
                SimpleImageView iv = new SimpleImageView(getContext());
                GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(getResources())
                        .setRoundingParams(RoundingParams.asCircle().setBorder(getResources().getColor(R.color.white), 1))
                        .setPlaceholderImage(R.drawable.default_avatar_small)
                        .build();
                iv.setHierarchy(hierarchy);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UnitUtils.dip2px(getContext(), 30), UnitUtils.dip2px(getContext(), 30));
                // The first avatar keeps its normal margin, and the later ones overlap it.
                if (i > 0) params.leftMargin = -UnitUtils.dip2px(getContext(), 10);
                iv.setImageURI(entity.reward_list.get(i).avatar);
                rewardLst.addView(iv, params);
            }
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(UnitUtils.dip2px(getContext(), 30), UnitUtils.dip2px(getContext(), 30));
            params2.leftMargin = -UnitUtils.dip2px(getContext(), 10);
            ImageView moreIv = new ImageView(getContext());
            moreIv.setBackgroundResource(R.drawable.reward_list_placeholder);
            rewardLst.addView(moreIv, params2);
            rewardCountTv.setVisibility(View.VISIBLE);
            rewardLst.setVisibility(View.VISIBLE);
        } else {
            rewardCountTv.setVisibility(View.GONE);
            rewardLst.setVisibility(View.GONE);
        }

    }

    @Override
    public void onGetBBSDetailError(String errMsg) {
        _showToastForBig(CustomToast.ToastStyle.Error, errMsg);
        // The screen closes because there is no post to show.
        finish();
    }

    @Override
    public void onGetCommentListSuccess(BBSCommentsEntity entity) {
        boolean isNoData = checkCommentsData(entity);
        emptyView.setVisibility(isNoData ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(!isNoData ? View.VISIBLE : View.GONE);
        nextPage = entity.c_page_next;
        recyclerAdapter.addAll(entity.comment_list);
        recyclerView.shrinkHeight();
        updateSortPopupWindow();
    }

    /**
     * True only when the server reports zero pages for a first-page request: page_total 0 with
     * nextPage 1 shows the empty view. Because it reads nextPage, it must run before nextPage is
     * replaced.
     */
    private boolean checkCommentsData(BBSCommentsEntity entity) {
        return entity.page_total == 0 && nextPage == 1;
    }


    @Override
    public void onLoadMoreCommentsError() {
        // Pausing shows the error footer, whose click resumes loading.
        if (recyclerAdapter != null) recyclerAdapter.pauseMore();
    }

    @Override
    public void onGetCommentListError(String errMsg) {
    }

    @Override
    public void onCollectSuccess(String message) {
        _showToastForBig(CustomToast.ToastStyle.Success, message);
        // Flips the flag locally so the next favorite tap removes the collection.
        entity.is_collection = 1;
        favoriteIv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tv_favorite, 0, 0, 0);

    }

    @Override
    public void onCollectError(String errMsg) {
        _showToastForBig(CustomToast.ToastStyle.Error, errMsg);
    }

    @Override
    public void onRewardSuccess(String message, final RewardSuccessEntity entity) {
        CustomDialog.createBBSRewardSuccessDialog(getContext(), entity, new CustomDialog.ListItemListener() {
            @Override
            public void OnItemClickListener(int position) {
                rewardLst.performClick();
            }
        });
        BBSDetailEntity.RewardUser rewardUser = new BBSDetailEntity.RewardUser();
        rewardUser.avatar = entity.avatar;
        if (BBSDetailFragment.this.entity.reward_list == null) {
            BBSDetailFragment.this.entity.reward_list = new ArrayList<>();
        }
        if (!BBSDetailFragment.this.entity.reward_list.contains(rewardUser)) {
            BBSDetailFragment.this.entity.reward_list.add(rewardUser);
            initRewardView(BBSDetailFragment.this.entity);
        }

    }

    @Override
    public void onRewardError(String errMsg) {
        _showToastForBig(CustomToast.ToastStyle.Error, errMsg);
    }

    @Override
    public void onDeleteCollectSuccess(String message) {
        _showToastForBig(CustomToast.ToastStyle.Success, message);
        entity.is_collection = 0;
        favoriteIv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tv_unfavorite, 0, 0, 0);
    }

    @Override
    public void onDeleteCollectError(String errMsg) {
        _showToastForBig(CustomToast.ToastStyle.Error, errMsg);
    }

    @Override
    public void onSendCommentSuccess(BBSCommentsEntity.Comment commentInfo, String note) {
        _showToastForBig(CustomToast.ToastStyle.Success, note);
        // The floor is computed before the count is raised, and insertToRecycler reads it, so
        // these lines must stay in this order. With 10 comments, the floor is 11 and the labels
        // then show 11. The empty view is hidden because at least one comment now exists.
        commentInfo.floor = entity.comment_count + 1;
        insertToRecycler(commentInfo);
        entity.comment_count++;

        updateCommentCount(entity.comment_count+"");

        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.shrinkHeight();
    }

    /**
     * Places the new comment where the active order would put it, without reloading. For orders 0
     * and 2 it appends only when every earlier floor is loaded: floor 11 with 10 rows is appended,
     * but with 5 rows it is left for later pages. Order 1 puts it first, order 3 keeps it only if
     * the commenter is the post author, and other codes add nothing.
     */
    private void insertToRecycler(BBSCommentsEntity.Comment commentInfo) {
        switch (sort) {
            case 0:
            case 2:
                if (recyclerAdapter.getAllData().size() == commentInfo.floor - 1)
                    recyclerAdapter.add(commentInfo);
                break;
            case 1:
                recyclerAdapter.insert(commentInfo, 0);
                break;
            case 3:
                if (commentInfo.user_id.equals(entity.user_id))
                    recyclerAdapter.add(commentInfo);
                break;
        }
    }

    @Override
    public void onSendCommentError(String message) {
        _showToastForBig(CustomToast.ToastStyle.Error, message);
    }

    @Override
    public void onSendCommentReplySuccess(String message, int position) {
        // Only redraws the row at position; the row's data is not replaced here.
        if (recyclerAdapter != null) recyclerAdapter.notifyItemChanged(position);
    }

    @Override
    public void onPraiseSuccess(String message) {
        // Counts and flags are updated locally instead of refetching the post.
        entity.praise_count++;
        likeCountTv.setText("赞 " + entity.praise_count);

        entity.is_praise = 1;
        likeIv.setText("赞");
        likeIv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.praise_on_icon, 0, 0, 0);

        _showToastForBig(CustomToast.ToastStyle.Success, message);
    }

    @Override
    public void onPraiseError(String message) {
        _showToastForBig(CustomToast.ToastStyle.Error, message);
    }

    @Override
    public void onReplyPraiseSuccess(String message, int position) {
        if (recyclerAdapter != null) recyclerAdapter.notifyItemChanged(position);
    }

    @Override
    public void onGetPayPointsSuccess(PayPointsEntity entity) {

        // The chosen item is cast to String and sent with the reward for this post.
        CustomDialog.createBottomBBSRewardDialog(getContext(), entity, new CustomDialog.ListSingleSelectLister() {
            @Override
            public void OnSingleSelectListener(Object item, int index) {
                presenter.reward(getContext(), id, (String) item);
            }
        });
    }

    @Override
    public void onGetPayPointsError(String errMsg) {
        _showToastForBig(CustomToast.ToastStyle.Error, errMsg);
    }

    @Override
    public void onFollowSuccess(String message, String id) {
        _showToastForBig(CustomToast.ToastStyle.Success, message);
        // Kept so a later unfollow can send it.
        entity.follow_id = id;
        entity.is_follow = 1;
        updateFollow(entity.is_follow);
    }

    @Override
    public void onUnFollowSuccess(String message) {
        _showToastForBig(CustomToast.ToastStyle.Success, message);
        entity.is_follow = 0;
        updateFollow(entity.is_follow);
    }

    @Override
    public void onFollowError(String errMsg) {
        _showToastForBig(CustomToast.ToastStyle.Error, errMsg);
    }

    @Override
    public void onReportSuccess(String message) {
        _showToastForBig(CustomToast.ToastStyle.Success, message);
    }

    @Override
    public void onReportError(String errMsg) {
        _showToastForBig(CustomToast.ToastStyle.Error, errMsg);
    }

    @Override
    public void onPicSuccess(File file) {
        // The thumbnail goes to the most recently opened dialog.
        dialog.updateThumbImg(file);
    }

    @Override
    public void replyClick(final BBSCommentsEntity.Comment comment, final int position) {
        dialog = new ImageTextDialog(getActivity(), false);
        dialog.setListener(new ImageTextDialog.OnBottomClickListener() {
            @Override
            public void sendClickListener(String text, File img) {
                presenter.sendReplyToReply(getContext(), comment, null, text, position, 1);
            }

            @Override
            public void picClickListener() {

            }

            @Override
            public void cameraClickListener() {

            }

            @Override
            public void dialogDismiss(String text) {
                inputTempStr = text;
            }
        });
        dialog.setTempString(inputTempStr);

        dialog.setHint("回复".concat(comment.other_name));
        dialog.isImageSupport(false);
        dialog.showDialog();
    }

    @Override
    public void replyToReplyClick(final BBSCommentsEntity.Comment comment, final int position, final BBSCommentsEntity.Reply reply) {
        dialog = new ImageTextDialog(getActivity(), false);
        dialog.setListener(new ImageTextDialog.OnBottomClickListener() {
            @Override
            public void sendClickListener(String text, File img) {
                presenter.sendReplyToReply(getContext(), comment, reply, text, position, 2);
            }

            @Override
            public void picClickListener() {

            }

            @Override
            public void cameraClickListener() {

            }

            @Override
            public void dialogDismiss(String text) {
                inputTempStr = text;
            }
        });
        dialog.setTempString(inputTempStr);

        dialog.setHint("回复".concat(reply.other_name));
        dialog.isImageSupport(false);
        dialog.showDialog();
    }

    @Override
    public void moreReplies(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_id", id);
        startActivityForFragment(CommentDetailFragment.class, bundle);
    }

    @Override
    public void praiseClick(BBSCommentsEntity.Comment data, int position) {
        presenter.sendPraise(getContext(), data.id, 2, data, position);
    }

    @Override
    public void userClick(String userId) {

    }

    @Override
    public void reportClick(final String userId, final String commentId) {
        CustomDialog.createReportDialog(getContext(), new CustomDialog.ListItemListener() {

            @Override
            public void OnItemClickListener(int position) {
                presenter.report(getContext(), 3, userId, commentId);
            }
        });
    }

    @Override
    public void onLoadMore() {
        presenter.getBottomReplies(getActivity(), id, nextPage, sort);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (dialog != null) dialog.showSoftKeyboard();
        if (resultCode == Activity.RESULT_OK) {
            presenter.selectPicResult(requestCode, resultCode, data);
        }
    }
}
