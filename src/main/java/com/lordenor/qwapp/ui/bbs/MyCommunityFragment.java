/*
 * Shows the signed-in user's community profile and links to related community screens. The profile
 * is first drawn from the info cached in UserManager. A pull on the SwipeRefreshLayout fetches
 * fresh data through a 用户信息 LoadData, which is created on the first pull and reused after that.
 * Clicks on the listed views open the matching fragments. Coming back from the user center with
 * RESULT_OK redraws the name and avatar from UserManager.
 */
package com.lordenor.qwapp.ui.bbs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.lordenor.qwapp.base.CircularRevealFragment;
import com.lordenor.qwapp.entity.UserInfoEntity;
import com.lordenor.qwapp.manager.UserManager;
import com.lordenor.qwapp.network.LoadData;
import com.lordenor.qwapp.network.SimpleLoadListener;
import com.lordenor.qwapp.ui.bbs.sendbbs.view.SendBBSFragment;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;

/**
 * @Description: 我的圈子
 */
public class MyCommunityFragment extends CircularRevealFragment {
    /**
     * Null until the first pull-to-refresh; after that the same instance and listener are reused.
     */
    LoadData<UserInfoEntity> userData;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(com.solvotra.chunxiao.R.id.iv_image)
    SimpleImageView imageView;
    @BindView(R.id.iv_head)
    ImageView headIv;
    @BindView(R.id.tv_level)
    TextView levelTv;
    @BindView(com.solvotra.chunxiao.R.id.tv_name)
    TextView nameTv;
    @BindView(R.id.tv_exp)
    TextView expTv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bbs_mycommunity, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The refresh spinner uses the red_quwang color.
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.red_quwang));
        // The first render uses cached user info only and makes no network request.
        UserInfoEntity en = UserManager.getInstance().getUserInfo();
        initData(en);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The loader and its listener are built once, on the first pull, so later pulls do
                // not stack up listeners.
                if (userData == null) {
                    userData = new LoadData<>(LoadData.Api.用户信息, MyCommunityFragment.this);
                    userData._setOnLoadingListener(new SimpleLoadListener<UserInfoEntity>() {
                        @Override
                        public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<UserInfoEntity> result) {
                            // Fresh response data replaces the displayed values, then the spinner
                            // stops.
                            initData(result.getData());
                            swipeRefreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void onLoadError(LoadData.Api api, HttpRequest<Object> request, HttpResult<UserInfoEntity> result, boolean isApiError, String errorMessage) {
                            // On failure only the spinner stops, and the previously shown values
                            // stay.
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }
                // If a load is already running, the gesture just stops the spinner instead of
                // starting a second request.
                if (userData._isLoading())
                    swipeRefreshLayout.setRefreshing(false);
                else
                    userData._refreshData();
            }
        });
    }

    /**
     * Name, avatar, experience and rank come from the given entity, but the badge is read from
     * UserManager's cached info, so a refresh updates the text but not the badge.
     */
    private void initData(UserInfoEntity en) {
        nameTv.setText(en.info.other_name);
        _displayFrescoImage(en.info.avatar, imageView);
        // The value is appended to fixed text, e.g. exp_value 120 gives "已获得经验值120".
        expTv.setText("已获得经验值" + en.info.exp_value);
        levelTv.setText(en.info.rank_name);
        // A different source from the en parameter; see the note on initData.
        UserInfoEntity.Info info = UserManager.getInstance().getUserInfo().info;
        if (TextUtils.isEmpty(info.user_label))
            headIv.setVisibility(View.GONE);
        else {
            headIv.setVisibility(View.VISIBLE);
            // Substring checks run in order "1", "2", "3", so "13" picks iv_level_big_1. For "3",
            // community_sex 1 gives iv_level_big_3 and 2 gives iv_level_big_4; any other sex or
            // label hides the badge.
            if (info.user_label.contains("1")) {
                headIv.setImageResource(R.drawable.iv_level_big_1);
            } else if (info.user_label.contains("2")) {
                headIv.setImageResource(R.drawable.iv_level_big_2);
            } else if (info.user_label.contains("3")) {
                if (info.community_sex == 1) {
                    headIv.setImageResource(R.drawable.iv_level_big_3);
                } else if (info.community_sex == 2) {
                    headIv.setImageResource(R.drawable.iv_level_big_4);
                } else {
                    headIv.setVisibility(View.GONE);
                }
            } else {
                headIv.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({R.id.layout_center, R.id.tv_send_post, R.id.tv_post, R.id.tv_drafts, R.id.tv_collect, R.id.tv_rule, R.id.tv_attention
            , R.id.tv_fan})
    public void onClick(View v) {
        // Every id handled here is listed in the @OnClick annotation above.
        switch (v.getId()) {
            case R.id.layout_center:
                //个人中心
                startActivityForFragmentForResult(BBSUserCenterFragment.class, null, 11);
                break;
            case R.id.tv_send_post:
                //发帖
                startActivityForFragment(SendBBSFragment.class, null);
                break;
            case R.id.tv_post:
                //我的帖子
                startActivityForFragment(MyPostFragment.class, null);
                break;
            case R.id.tv_drafts:
                //我的草稿
                startActivityForFragment(MyDraftsFragment.class, null);
                break;
            case R.id.tv_attention: {
                //关注
                Bundle b = new Bundle();
                // The same fragment serves both lists; "follow" here and "fans" below choose which
                // one it shows.
                b.putString("extra_String", "follow");
                startActivityForFragment(MyFanOrFollowFragment.class, b);
            }
            break;
            case R.id.tv_fan: {
                //我的粉丝
                Bundle b = new Bundle();
                b.putString("extra_String", "fans");
                startActivityForFragment(MyFanOrFollowFragment.class, b);
            }
            break;
            case R.id.tv_collect:
                //我的收藏
                startActivityForFragment(MyCollectFragment.class, null);
                break;
            case R.id.tv_rule:
                //规则说明
                startActivityForFragment(RuleFragment.class, null);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only name and avatar are redrawn from UserManager; experience, rank and badge keep their
        // old values.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            UserInfoEntity en = UserManager.getInstance().getUserInfo();
            nameTv.setText(en.info.other_name);
            _displayFrescoImage(en.info.avatar, imageView);
        }
    }

}
