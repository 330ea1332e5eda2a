/*
 * Community home screen: shows a dismissible WeChat banner when a stored image URL exists and
 * routes the header buttons to user center, my community, message center or posting. Each of the
 * four header buttons first requires a login and a non-zero community_sex, sending the user to
 * login or to BBSChooseSexFragment instead. Page time is reported to StatService, and the
 * isPageEnd flag pairs each onPageStart with one onPageEnd across show/hide and resume/pause.
 * These reports fire only while hosted by MainActivity.
 */
package com.lordenor.qwapp.ui.bbs;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base.BaseActivity;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.manager.PreferenceManager;
import com.lordenor.qwapp.manager.UserManager;
import com.lordenor.qwapp.ui.home.MainActivity;
import com.lordenor.qwapp.ui.shopping.CircularRevealActivity;
import com.lordenor.qwapp.ui.user.SignActivity;
import com.lordenor.qwapp.ui.user.UserLoginFragment;
import com.lordenor.qwapp.widget.CustomToast;
import com.lordenor.qwapp.widget.SimpleImageView;

public class BBSHomeFragment extends _BaseFragment {

    public BBSHomeFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bbs, container, false);
        return view;
    }

    @BindView(R.id.iv_wx)
    SimpleImageView wxImg;
    @BindView(R.id.layout_wx)
    ViewGroup wxLayout;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // The banner stays hidden unless the stored URL is non-empty; the default is an empty
        // string.
        String imgUrl = PreferenceManager.getString(PreferenceManager.PreKey.s微信图片, "");
        if (!TextUtils.isEmpty(imgUrl)) {
            wxLayout.setVisibility(View.VISIBLE);
            wxImg.setImageURI(imgUrl);
        }
    }

    @OnClick({R.id.iv_user_center, R.id.tv_my_community, R.id.iv_message_center, R.id.btn_sendPost})
    public void onClick(View v) {
        if (!_isUserLogin()) {
            startActivityForFragment(UserLoginFragment.class, null);
            return;
        }
        // community_sex 0 means no gender chosen yet, so a logged-in user tapping send post lands
        // on BBSChooseSexFragment first; that fragment writes 1 or 2 here.
        if (UserManager.getInstance().getUserInfo().info.community_sex == 0) {
            startActivityForFragment(BBSChooseSexFragment.class, null);
            return;
        }
        switch (v.getId()) {
            case R.id.iv_user_center:
                startActivityForFragment(BBSUserCenterFragment.class, null);
                break;
            case R.id.tv_my_community:
                // The tapped view is the reveal origin; the cast assumes the host activity is a
                // BaseActivity.
                CircularRevealActivity.startCircularRevealFragment((BaseActivity) getActivity(), v, MyCommunityFragment.class);
                break;
            case R.id.iv_message_center:
                CircularRevealActivity.startCircularRevealFragment((BaseActivity) getActivity(), v, MessageCenterFragment.class);
                break;
            case R.id.btn_sendPost:
                startActivity(new Intent(getContext(), SignActivity.class));
                break;
        }
    }

    @OnClick({R.id.iv_close, R.id.iv_wx})
    public void onWeiXinClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                wxLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_wx:
                ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the stored WeChat id, falling back to demo_wx01, then hides the banner
                // just as the close button does.
                clipboardManager.setText(PreferenceManager.getString(PreferenceManager.PreKey.s微信小号, "demo_wx01"));
                _showToastForBig(CustomToast.ToastStyle.Success, "复制成功，赶快打开微信\r\n添加我为好友吧！\r\n");
                wxLayout.setVisibility(View.GONE);
                break;
        }
    }

    //在MainActivity中随显示/隐藏统计页面时长
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Example: switching away from this tab gives hidden true, ending the page and setting
        // isPageEnd; a later onPause then sees it already ended and skips a second onPageEnd.
        if (getActivity() instanceof MainActivity) {
            if (!hidden) {
                if (isPageEnd) {
                    StatService.onPageStart(getActivity(), this.getClass().getSimpleName());
                    isPageEnd = false;
                }
            } else {
                if (!isPageEnd) {
                    StatService.onPageEnd(getActivity(), this.getClass().getSimpleName());
                    isPageEnd = true;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden tab still gets onResume, so isHidden() keeps it from starting a page the user
        // cannot see.
        if (isPageEnd && !isHidden()) {
            if (getActivity() instanceof MainActivity) {
                StatService.onPageStart(getActivity(), this.getClass().getSimpleName());
                isPageEnd = false;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isPageEnd) {
            if (getActivity() instanceof MainActivity) {
                StatService.onPageEnd(getActivity(), this.getClass().getSimpleName());
                isPageEnd = true;
            }
        }
    }

    /**
     * Starts true so the first visible resume or show opens a page period.
     */
    boolean isPageEnd = true;
}
