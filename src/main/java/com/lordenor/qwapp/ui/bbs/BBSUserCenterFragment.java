/*
 * Shows a forum user's profile header and that user's posts, both loaded through one paged
 * request. The first page fills the header, and later pages are appended as the list scrolls.
 * onViewCreated uses the extra_id argument and the logged-in user to decide whether this is the
 * viewer's own profile. That flag gates the avatar upload chain, the rule page and the title bar,
 * while other users' profiles get a follow toggle instead. The avatar chain runs photo picker,
 * then upload request, then profile update, each started from the previous step's callback. The
 * latest first-page result is kept in en, and the follow button reads it.
 */
package com.lordenor.qwapp.ui.bbs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.PostEntity;
import com.lordenor.qwapp.entity.PostItemEntity;
import com.lordenor.qwapp.manager.UserManager;
import com.lordenor.qwapp.network.LoadData;
import com.lordenor.qwapp.network.LoadingHelper;
import com.lordenor.qwapp.network.SimpleLoadListener;
import com.lordenor.qwapp.ui.bbs.detail.view.BBSDetailFragment;
import com.lordenor.qwapp.widget.SelectPhotoPupopWindow;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.selsaza.core.adapter.Lib_BaseRecyclerAdapter;
import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;
import com.selsaza.core.utils._Lists;

import java.io.File;

public class BBSUserCenterFragment extends _BaseFragment {
    @BindView(R.id.btn_attention)
    TextView attentionView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Paged request for the shown user's posts; its refresh responses also carry the profile
     * header data.
     */
    LoadData<PostEntity> loadData;
    /**
     * Created on the first follow click that finds en loaded, then reused for every later toggle.
     */
    LoadData<String> followData;
    /**
     * Exists only on the viewer's own profile; its completion callback reads the avatar value back
     * from the request's second argument.
     */
    LoadData<Void> updateData;

    Lib_BaseRecyclerAdapter<PostItemEntity> adapter;
    @BindView(com.solvotra.chunxiao.R.id.iv_image)
    SimpleImageView imageIv;
    @BindView(com.solvotra.chunxiao.R.id.tv_name)
    TextView nameTv;
    @BindView(R.id.tv_suffer)
    TextView sufferTv;
    @BindView(R.id.tv_collect)
    TextView collectTv;
    @BindView(R.id.tv_sign)
    TextView signTv;
    @BindView(R.id.tv_reply)
    TextView replyTv;
    @BindView(R.id.tv_notice)
    TextView noticeTv;
    @BindView(R.id.tv_praise)
    TextView praiseTv;
    @BindView(R.id.content)
    ViewGroup contentLayout;
    @BindView(R.id.toolbar)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.layout_bar)
    View barLayout;
    /**
     * Result of the latest refresh, null until the first page arrives; the follow button does
     * nothing while it is null.
     */
    PostEntity en;
    @BindView(R.id.tv_titleBar_right)
    TextView titleRightTv;

    @BindView(R.id.iv_level1)
    ImageView level1Iv;
    @BindView(R.id.iv_level2)
    ImageView level2Iv;
    @BindView(R.id.iv_level3)
    ImageView level3Iv;
    @BindView(R.id.iv_level4)
    ImageView level4Iv;

    /**
     * Like updateData, created only when isMySelf; on success it hands the data returned for the
     * uploaded image to updateData.
     */
    LoadData<String> uploadData;
    /**
     * Created lazily on the first own-avatar tap, so it stays null on other users' profiles and
     * onActivityResult then ignores results.
     */
    SelectPhotoPupopWindow dialog;

    /**
     * True only when a user is logged in and their id equals userId.
     */
    boolean isMySelf;
    String userId;// 关注，取消关注用

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bbs_user_center, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        loadData = new LoadData<PostEntity>(LoadData.Api.我的帖子, this);

        if (getArguments() != null) {
            // With no extra_id the default is the logged-in id, or "-1" when logged out. With no
            // arguments at all, userId stays null, which never equals the logged-in id, so
            // isMySelf is false.
            userId = getArguments().getString("extra_id", UserManager.getInstance().isLogin() ? UserManager.getInstance().getUserInfo().info.user_id : "-1");
        }
        if (UserManager.getInstance().isLogin()) {
            if (UserManager.getInstance().getUserInfo().info.user_id.equals(userId)) {
                isMySelf = true;
            } else {
                isMySelf = false;
            }
        } else {
            isMySelf = false;
        }
        // Type 1 is a placeholder row used only when position 0 holds null, which is how an empty
        // post list is shown; data is bound only for rows of type 0.
        recyclerView.setAdapter(adapter = new Lib_BaseRecyclerAdapter<PostItemEntity>() {
            @Override
            protected void __bindViewHolder(_ViewHolder viewHolder, int position, PostItemEntity bean) {
                switch (getItemViewType(position)) {
                    case 0:
                        _displayFrescoImage(bean.cover_img, (SimpleImageView) viewHolder.getView(com.solvotra.chunxiao.R.id.iv_image));
                        viewHolder.setText(R.id.tv_title, "" + bean.title);
                        viewHolder.setText(R.id.tv_read_count, "" + bean.click_count);
                        viewHolder.setText(R.id.tv_message_count, "" + bean.comment_count);
                        viewHolder.setText(R.id.tv_zan_count, "" + bean.praise_count);
                        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle b = new Bundle();
                                // The post id is passed as a string under extra_id, the same key
                                // this fragment reads its own user id from.
                                b.putString("extra_id", String.valueOf(bean.id));
                                startActivityForFragment(BBSDetailFragment.class, b);
                            }
                        });
                        // Reaching the last row asks for the next page. With 10 rows loaded,
                        // binding position 9 calls _reLoadData(false) if loadData still has more
                        // data, and __onComplete appends that result.
                        if (position == getItemCount() - 1 && loadData.hasMoreData()) {
                            loadData._reLoadData(false);
                        }
                        break;
                }
            }

            @Override
            protected int __getLayoutResource(int viewType) {
                return viewType == 1 ? R.layout.item_list_empty : R.layout.item_list_high;
            }

            @Override
            public int getItemViewType(int position) {
                return position == 0 && getListData().get(position) == null ? 1 : super.getItemViewType(position);
            }
        });
        loadData._setOnLoadingListener(new LoadingHelper<PostEntity>(contentLayout, loadData) {
            @Override
            public void __onComplete(HttpRequest<Object> request, HttpResult<PostEntity> result) {
                // Non-refresh responses are later pages and only append posts; a refresh replaces
                // the header and the whole list.
                if (!request.isRefresh) {
                    adapter._addItemToUpdate(result.getData().topic_list);
                } else {
                    en = result.getData();
                    _displayFrescoImage(en.user_info.avatar, imageIv);
                    nameTv.setText(en.user_info.other_name);
                    sufferTv.setText(en.user_info.exp_value + "经验  嗨圈等级" + en.user_info.rank_name);
                    collectTv.setText(String.valueOf(en.user_info.collect_count));
                    signTv.setText(String.valueOf(en.user_info.sign_count));
                    // Reply counts above 99 are capped in the label: 120 shows as 99+, while 99
                    // shows as 99.
                    if (en.user_info.reply_count > 99) {
                        replyTv.setText("99+");
                    } else {
                        replyTv.setText(String.valueOf(en.user_info.reply_count));
                    }
                    praiseTv.setText(String.valueOf(en.user_info.praise_count));
                    noticeTv.setText(String.valueOf(en.user_info.notice_count));

                    // An empty post list switches the collapsing toolbar's scroll flags to
                    // SCROLL_FLAG_ENTER_ALWAYS. It also puts a single null item in the adapter,
                    // which getItemViewType turns into the placeholder row.
                    if (_Lists.isEmpty(en.topic_list)) {
                        ((AppBarLayout.LayoutParams) toolbarLayout.getLayoutParams()).setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
                        adapter._setItemToUpdate((PostItemEntity)null);
                    } else {
                        adapter._setItemToUpdate(en.topic_list);
                    }
                    // The follow button is hidden on the viewer's own profile; otherwise its
                    // selected state mirrors is_follow == 1 and its label follows the selected
                    // state.
                    if (isMySelf) {
                        attentionView.setVisibility(View.GONE);
                    } else {
                        attentionView.setVisibility(View.VISIBLE);
                        if (en.is_follow == 1) {
                            attentionView.setSelected(true);
                        } else {
                            attentionView.setSelected(false);
                        }
                        attentionView.setText(attentionView.isSelected() ? "已关注" : "关注");
                    }
                    // user_label is searched for the characters 1, 2 and 3, so several badges can
                    // show at once. For example, 13 with community_sex 2 shows level1Iv and
                    // level4Iv, while label 3 with any other community_sex shows neither of the
                    // last two. This code only makes badges visible.
                    if (!TextUtils.isEmpty(en.user_info.user_label)) {
                        if (en.user_info.user_label.contains("1")) {
                            level1Iv.setVisibility(View.VISIBLE);
                        }
                        if (en.user_info.user_label.contains("2")) {
                            level2Iv.setVisibility(View.VISIBLE);
                        }
                        if (en.user_info.user_label.contains("3")) {
                            if (en.user_info.community_sex == 1) {
                                level3Iv.setVisibility(View.VISIBLE);
                            } else if (en.user_info.community_sex == 2) {
                                level4Iv.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        });
        if (isMySelf) {
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its intrinsic size first.
            Drawable d = getResources().getDrawable(R.drawable.iv_ruledescription);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            titleRightTv.setCompoundDrawables(null, null, d, null);
            // The own profile is requested without a user id, while another user's profile is
            // requested with userId in the else branch.
            loadData._refreshData();
            updateData = new LoadData<Void>(LoadData.Api.修改用户信息, this);
            updateData._setOnLoadingListener(new SimpleLoadListener<Void>() {
                @Override
                public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<Void> t) {
                    // lastObjectsParams[1] is the second argument given to updateData._loadData,
                    // the uploaded image value, so this depends on the ("avatar", value) argument
                    // order used below.
                    imageIv.setImageURI(Uri.parse(request.lastObjectsParams[1].toString()));
                    UserManager.getInstance().getUserInfo().info.avatar = request.lastObjectsParams[1].toString();
                    _showToast(t.getMessage());
                    // Marks the hosting activity's result as RESULT_OK after the avatar is
                    // updated.
                    getActivity().setResult(Activity.RESULT_OK);
                }
            });
            uploadData = new LoadData<String>(LoadData.Api.上传图片, this);
            uploadData._setOnLoadingListener(new SimpleLoadListener<String>() {
                @Override
                public void onLoadError(LoadData.Api api, HttpRequest<Object> request, HttpResult<String> t, boolean isApiError, String errorMessage) {
                    _showToast(errorMessage);
                }

                @Override
                public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<String> t) {
                    _showToast(t.getMessage());
                    // The upload can finish after the fragment has left its activity; the profile
                    // update is then skipped.
                    if (BBSUserCenterFragment.this.getActivity() != null) {
                        updateData._loadData("avatar", t.getData());
                    }
                }
            });
        } else {
            barLayout.setVisibility(View.GONE);
            loadData._refreshData(userId);
        }
    }

    @OnClick({com.solvotra.chunxiao.R.id.iv_image, R.id.layout_collect})
    public void click(final View v) {
        Bundle b = new Bundle();
        // On the own profile a null id is passed on, so the collect page gets no user id; on other
        // profiles it gets userId.
        String id = isMySelf ? null : userId;
        switch (v.getId()) {
            case com.solvotra.chunxiao.R.id.iv_image:
                // Tapping the avatar opens the photo picker only on the own profile.
                if (isMySelf) {
                    if (dialog == null) {
                        dialog = new SelectPhotoPupopWindow(this);
                    }
                    dialog.show();
                }
                break;
            case R.id.layout_collect:
                b.putString("extra_id", id);
                startActivityForFragment(MyCollectFragment.class, b);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker started from click() can produce a photo here; its file path goes to
        // uploadData, which then chains into updateData.
        if (dialog != null) {
            dialog._onActivityResult(requestCode, resultCode, data, new SelectPhotoPupopWindow.onDataListener() {
                @Override
                public void onPhoto(File saveFile) {
                    uploadData._loadData(saveFile.getPath());
                }
            });
        }
    }

    @OnClick({R.id.tv_titleBar_right, R.id.btn_attention})
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_titleBar_right:
                if (isMySelf) {
                    startActivityForFragment(RuleFragment.class, null);
                }
                break;
            case R.id.btn_attention:
                // Clicks before the first refresh result arrives are ignored because en is still
                // null.
                if (en != null) {
                    if (followData == null) {
                        followData = new LoadData<String>(LoadData.Api.社区关注, this);
                        followData._setOnLoadingListener(new SimpleLoadListener<String>() {
                            @Override
                            public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<String> t) {
                                _showToast(t.getMessage());
                                // The toggle is applied only after the request completes. A
                                // non-null data value is the new follow id, parsed as an integer;
                                // null marks the follow as removed.
                                v.setSelected(!v.isSelected());
                                attentionView.setText(v.isSelected() ? "已关注" : "关注");
                                if (t.getData() != null) {
                                    en.follow_id = Integer.parseInt(t.getData());
                                    en.is_follow = 1;
                                } else {
                                    en.is_follow = 0;
                                }
                            }
                        });
                    }
                    // The current follow id is sent only when already following, so the request
                    // carries null when starting a follow.
                    followData._loadData(userId, en.is_follow == 1 ? en.follow_id : null);
                }
                break;
        }
    }
}
