/*
 * Drives the user-center screen: a profile header, activity and collection counts, order-status
 * badges, a compact title bar that appears on scroll, a contact panel, and click routing to the
 * other screens. onViewCreated binds the views and creates the user-info LoadData, whose
 * completion callback feeds updateUserData. It then calls initWidget, which paints cached or guest
 * data and registers for login changes, and only then starts the network load. updateUserData is
 * the one place that switches between the logged-in and guest look; the load callback, initWidget
 * and onUserLoginChange all call it. Page statistics are kept paired through the isPageEnd flag
 * across onResume, onPause and onHiddenChanged.
 */
package com.lordenor.qwapp.ui.user;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base.BaseActivity;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.constant.Canstants;
import com.lordenor.qwapp.db.BrowserHistoryDb;
import com.lordenor.qwapp.entity.HomeEntity;
import com.lordenor.qwapp.entity.UserInfoEntity;
import com.lordenor.qwapp.manager.PreferenceManager;
import com.lordenor.qwapp.manager.UserManager;
import com.lordenor.qwapp.network.LoadData;
import com.lordenor.qwapp.network.SimpleLoadListener;
import com.lordenor.qwapp.receiver.UserChangeReceiver;
import com.lordenor.qwapp.ui.HtmlFragment;
import com.lordenor.qwapp.ui.bbs.BBSChooseSexFragment;
import com.lordenor.qwapp.ui.bbs.BBSUserCenterFragment;
import com.lordenor.qwapp.ui.bbs.MessageCenterFragment;
import com.lordenor.qwapp.ui.home.MainActivity;
import com.lordenor.qwapp.ui.shopping.IntegralShoppingFragment;
import com.lordenor.qwapp.widget.BadgeView;
import com.lordenor.qwapp.widget.CustomToast;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.lordenor.qwapp.widget.VerticalScrollView;
import com.lordenor.qwapp.widget.dialog.SignGoodsDialog;
import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;
import com.selsaza.core.utils._Views;

public class UserCenterFragment extends _BaseFragment implements UserChangeReceiver.UserChangeListener {

	/**
	 * Being final with a constant initializer makes this a compile-time constant, which is what
	 * lets onActivityResult use it as a case label. Both UserInfoFragment and UserMoreFragment are
	 * launched with this code, so both returns take the same repaint branch.
	 */
	public final int REQUEST_USER_INFO_ID = 10004;
	/**
	 * On RESULT_OK for this code, onActivityResult reloads the user info so the order badges show
	 * the new counts.
	 */
	public static final int ORDER_REQUEST_ID = 10007;
	/**
	 * Made visible only when a load returns ad_info with an ad_id other than "0"; nothing in this
	 * class hides it again.
	 */
	@BindView(com.solvotra.chunxiao.R.id.iv_image)SimpleImageView adImg;
	/** 头部Layout */
	@BindView(R.id.layout_top)View topLayout;
	/** 头像 */
	@BindView(R.id.iv_head)SimpleImageView headImg;
	/** 昵称 */
	@BindView(com.solvotra.chunxiao.R.id.tv_name)TextView nameTv;
	/** 等级 */
	@BindView(com.solvotra.chunxiao.R.id.iv_level)TextView levelTv;
	/** 签到 */
	@BindView(R.id.btn_signIn)TextView signInTv;
	/** 圈子 */
	@BindView(R.id.tv_circle)View circleView;
	/** 浏览记录 */
	@BindView(R.id.tv_history)TextView historyTv;
	/** 浏览记录 */
	@BindView(R.id.layout_history)ViewGroup historyV;
	/** 我的评论 */
	@BindView(R.id.tv_send)TextView sendTv;
	/** 我的评论 */
	@BindView(R.id.layout_send)ViewGroup sendV;
	/** 我的关注 */
	@BindView(R.id.tv_follow)TextView followTv;
	/** 我的关注 */
	@BindView(R.id.layout_follow)ViewGroup followV;
	/** 被粉 */
	@BindView(R.id.tv_fen)TextView fenTv;
	/** 被粉 */
	@BindView(R.id.layout_fen)ViewGroup fenV;
	/** 收藏 */
	@BindView(R.id.tv_collect)TextView collectTv;
	/** 收藏 */
	@BindView(R.id.layout_collect)ViewGroup collectV;
	/** 登录提示 */
	@BindView(R.id.tv_loginIn)View loginView;

	/**
	 * Compact title bar that the scroll listener in initWidget shows once the header has scrolled
	 * out of view.
	 */
	@BindView(R.id.layout_title)View titleV;
	@BindView(R.id.tv_title_sign)TextView titleSignTv;
	@BindView(R.id.tv_title_image)SimpleImageView titleHeadImg;
	@BindView(R.id.tv_title_name)TextView titleNameTv;

	@BindView(R.id.scrollView)VerticalScrollView scrollView;
	
	/**
	 * Starts disabled in onViewCreated; updateUserData enables it only while a user is logged in.
	 */
	@BindView(R.id.pull_layout)SwipeRefreshLayout mSwipeRefreshLayout;

	/**
	 * Shown only when wechat_kefu is present and its avatar is non-empty; the close button hides
	 * it until the next updateUserData call.
	 */
	@BindView(R.id.rlayout_weinxin)RelativeLayout weixinLayout;
	@BindView(R.id.tv_weixin_tip)TextView weixinTipTv;
	@BindView(R.id.tv_weixin_code)TextView weixinTv;
	@BindView(R.id.iv_weixin_avstar)SimpleImageView weixinIv;
	
	@BindView(R.id.flayout_order_comment)FrameLayout orderCommentLayout;

	/**
	 * Only touched in onActivityResult: request 572 with RESULT_OK dismisses it if it is showing.
	 */
	SignGoodsDialog signGoodsDialog;

	/**
	 * circleParent and circleIndex remember where circleView sat when it was detached, so it can
	 * be put back in the same place. Math.min clamps the index: if it was removed at index 3 and
	 * the parent now has 2 children, it is inserted at 2, the end.
	 */
	private ViewGroup circleParent;
	private int circleIndex;
	
	/**
	 * Slots 0 to 3 hold the lazily created badges for tv_order_1 to tv_order_4 (wait_paying,
	 * wait_send, wait_collect, wait_comment).
	 */
	BadgeView[] badgeViews = new BadgeView[4];

	public static int ORDER_COUNT = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_user_center, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Must run before any bound field is used; every line below relies on it.
		ButterKnife.bind(this, view);
		// Kept off until updateUserData knows whether a user is logged in.
		mSwipeRefreshLayout.setEnabled(false);

		// Looked up directly and null-checked rather than bound, so a layout without this view
		// still works.
		TextView upriveTv = (TextView) view.findViewById(R.id.ucenter_prive_view);
		if(upriveTv != null) {
			upriveTv.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putInt("extra_Integer", 10086);
					startActivityForFragment(HtmlFragment.class, bundle);
				}
			});
		}

		// When the pref is false, setting the weight to 0 gives this block's share of the
		// LinearLayout to its siblings; the cast assumes the parent is a LinearLayout.
		if(!PreferenceManager.getBoolean(PreferenceManager.PreKey.b是否启动线上地址, false)){
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) orderCommentLayout.getLayoutParams();
			params.weight = 0;
			orderCommentLayout.setLayoutParams(params);
		}

		// For channel names that contain this substring, the order block is removed from layout
		// entirely.
		if(Canstants.CHANNEL_NAME.contains("xiaomi"))
			view.findViewById(R.id.flayout_order_comment).setVisibility(View.GONE);

		// Created before initWidget and refreshUserInfo because refreshUserInfo skips the load
		// while this is null, and onRefresh reads its loading state.
		userData = new LoadData<>(LoadData.Api.用户信息, this);
		userData._setOnLoadingListener(new SimpleLoadListener<UserInfoEntity>() {
			@Override
			public void onLoadError(LoadData.Api api, HttpRequest<Object> request, HttpResult<UserInfoEntity> result, boolean isApiError, String s) {
				mSwipeRefreshLayout.setRefreshing(false);
			}

			@Override
			public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, final HttpResult<UserInfoEntity> result) {
				final UserInfoEntity userInfoEntity = result.getData();
				if(userInfoEntity != null){
					// A user_id of "0" is treated as no user, so the profile is not overwritten;
					// the ad block below is still handled on its own.
					if(userInfoEntity.info != null && !"0".equals(userInfoEntity.info.user_id)){
						updateUserData(result.getData());
					}
					if(userInfoEntity.ad_info != null && !"0".equals(userInfoEntity.ad_info.ad_id)){
						adImg.setVisibility(View.VISIBLE);
						_displayFrescoImage(userInfoEntity.ad_info.img_url, adImg);
						adImg.setOnClickListener(new View.OnClickListener() {
							@Override public void onClick(View v) {
								HomeEntity.gotoActivity(userInfoEntity.ad_info, v.getContext());
							}
						});
					}
				}
				// The spinner stops whether or not the result carried data.
				mSwipeRefreshLayout.setRefreshing(false);
			}
		});
		// Paints local data first, so the screen is filled before the network answer arrives.
		initWidget();
		// 装载数据
		refreshUserInfo();

		mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.red_quwang)); //设置进度条动画的颜色。
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull during a load that is still running only clears the spinner instead of
				// starting a second request.
				if(userData._isLoading()){
					mSwipeRefreshLayout.setRefreshing(false);
				}else{
					refreshUserInfo();
				}
			}
		});
	}

	/**
	 * Safe to call before onViewCreated: it does nothing while userData is null.
	 */
	public void refreshUserInfo() {
		if (userData != null) {
			userData._loadData();
		}
	}

	/**
	 * The flag is passed on to UserMoreFragment as extra_boolean when settings is opened.
	 */
	public void showRecommend() {
		isShowRecommend = true;
	}

	private LoadData<UserInfoEntity> userData;

	private void initWidget() {
		// 装载本地数据
		updateUserData(_isUserLogin() ? UserManager.getInstance().getUserInfo() : null);

		// After this, onUserLoginChange repaints the screen whenever the login state changes.
		UserChangeReceiver._registReceiver((BaseActivity) getActivity(), this);
		
		// INVISIBLE keeps the button's space. updateUserData sets the button VISIBLE and then
		// applies the same check, so this rule holds after every repaint.
		if(!PreferenceManager.getBoolean(PreferenceManager.PreKey.b是否启动线上地址, false)){
			signInTv.setVisibility(View.INVISIBLE);
		}

		// Measures the header by hand, because before the first layout pass getMeasuredHeight
		// would still read 0.
		_Views.measureView(topLayout);
		final int currentHeaderHeight = topLayout.getMeasuredHeight();
		// Captured once at setup, so thresholds are measured from the scroll position at that
		// moment.
		final float startY = scrollView.getScrollY();

		scrollView._setOnScrollListener(new VerticalScrollView.OnScrollListener() {
			@Override public void onScroll(int l, int t, int old_l, int old_t) {
				// With a 300px header and startY of 0, t=250 hides the title and t=301 shows it.
				// The visibility checks stop a new post on every scroll event, and post delays the
				// change until the current dispatch ends.
				if (t - startY <= currentHeaderHeight) { //还没到标题显示
					if (titleV.getVisibility() == View.VISIBLE) {
						titleV.post(new Runnable() {
							@Override public void run() {
								titleV.setVisibility(View.INVISIBLE);
							}
						});
					}
				} else if (t - startY > currentHeaderHeight) {
					if (titleV.getVisibility() != View.VISIBLE) {
						titleV.post(new Runnable() {
							@Override public void run() {
								titleV.setVisibility(View.VISIBLE);
							}
						});
					}
				}
			}
		});
	}

	/**
	 * Handles every id in the list. Login-gated entries send a logged-out user to
	 * UserLoginFragment instead of the target screen.
	 */
	@OnClick({R.id.iv_head, R.id.layout_collect, R.id.tv_coupons, //
		R.id.tv_service, R.id.tv_circle, R.id.btn_signIn, R.id.tv_loginIn, //
		R.id.layout_history, R.id.layout_send, R.id.layout_follow, R.id.layout_fen, //
		R.id.tv_shopping, R.id.tv_private, R.id.tv_account, R.id.tv_help, //
		R.id.tv_setting, R.id.tv_title_image, R.id.tv_title_name, R.id.tv_title_sign //
		, R.id.iv_weixin_add, R.id.iv_weixin_close
	})
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_head:
			case R.id.tv_title_image:
			case R.id.tv_title_name:
				if(_isUserLogin()){
					startActivityForFragmentForResult(UserInfoFragment.class, null, REQUEST_USER_INFO_ID);
				} else{
					startActivityForFragment(UserLoginFragment.class, null);
				}
				break;
			case R.id.layout_collect:
				startActivityForFragment(MyCollectFragment.class, null);
				break;
			case R.id.tv_coupons:
				if(!_isUserLogin()){
					startActivityForFragment(UserLoginFragment.class, null);
				}else{
					startActivityForFragment(CouponFragment.class, null);
				}
				break;
			case R.id.tv_service:
				startActivityForFragment(OnlineServiceFragment.class, null);
				break;
			case R.id.tv_circle:
				if(!_isUserLogin()){
					startActivityForFragment(UserLoginFragment.class, null);
				}else{
					// A community_sex of 0 goes to BBSChooseSexFragment first; any other value
					// opens BBSUserCenterFragment directly.
					if(UserManager.getInstance().getUserInfo().info.community_sex==0){
						startActivityForFragment(BBSChooseSexFragment.class, null);
					}else{
						startActivityForFragment(BBSUserCenterFragment.class, null);
					}
				}
				break;
			case R.id.btn_signIn:
			case R.id.tv_title_sign:
				if(_isUserLogin()){
					// Request 9999 comes back through onActivityResult, which marks the button as
					// signed in on RESULT_OK.
					startActivityForResult(new Intent(getContext(), SignActivity.class), 9999);
				}else{
					startActivityForFragment(UserLoginFragment.class, null);
				}
				break;
			case R.id.tv_loginIn:
				startActivityForFragment(UserLoginFragment.class, null);
				break;
			case R.id.layout_history:
				startActivityForFragment(BrowserHistoryFragment.class, null);
				break;
			case R.id.layout_send: {
				Bundle b = new Bundle();
				b.putInt("extra_Integer",1);
				startActivityForFragment(MessageCenterFragment.class, b);//我的评论
			}
				break;
			case R.id.layout_follow: {
				Bundle b = new Bundle();
				b.putInt("extra_Integer",3);
				startActivityForFragment(MessageCenterFragment.class, b);//我的关注
			}
			break;
			case R.id.layout_fen: {
				Bundle b = new Bundle();
				b.putInt("extra_Integer",2);
				startActivityForFragment(MessageCenterFragment.class, b);//被粉
			}
				break;
			case R.id.tv_shopping:
				startActivityForFragment(IntegralShoppingFragment.class, null);
				break;
			case R.id.tv_private:
				startActivityForFragment(UserPrivacyFragment.class, null);
				break;
			case R.id.tv_account:
				if(_isUserLogin()){
					startActivityForFragmentForResult(UserInfoFragment.class, null, REQUEST_USER_INFO_ID);
				}else{
					startActivityForFragment(UserLoginFragment.class, null);
				}
				break;
			case R.id.tv_help:
				startActivityForFragment(HelpFragment.class, null);
				break;
			case R.id.tv_setting: {
				Bundle b = new Bundle();
				b.putBoolean("extra_boolean",isShowRecommend);
				// Uses REQUEST_USER_INFO_ID, so returning from settings with RESULT_OK repaints
				// the header.
				startActivityForFragmentForResult(UserMoreFragment.class, b, REQUEST_USER_INFO_ID);
			}
				break;
			case R.id.iv_weixin_close:
				weixinLayout.setVisibility(View.GONE);
				break;
			case R.id.iv_weixin_add:
				// Copies wechat_name from the info stored in UserManager, not from the last entity
				// passed to updateUserData.
				ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
				clipboardManager.setText(UserManager.getInstance().getUserInfo().wechat_kefu.wechat_name);
				_showToastForBig(CustomToast.ToastStyle.Success, "复制成功，赶快打开微信\r\n添加我为好友吧！\r\n");
				break;
		}
	}

	boolean isShowRecommend;

	/**
	 * Each button logs its own StatService event and opens UserOrderListFragment with a tab index
	 * from 0 (all orders) to 4.
	 */
	@OnClick({R.id.tv_order, R.id.tv_order_1, R.id.tv_order_2, R.id.tv_order_3, R.id.tv_order_4})
	public void goOrderList(View v) {
		Bundle b = new Bundle();
		switch (v.getId()){
			case R.id.tv_order:
				StatService.onEvent(v.getContext(), "myToAll", "我-全部");
				b.putInt("extra_Integer", 0);
				break;
			case R.id.tv_order_1:
				StatService.onEvent(v.getContext(), "myToPay", "我-待付款");
				b.putInt("extra_Integer", 1);
				break;
			case R.id.tv_order_2:
				StatService.onEvent(v.getContext(), "myToSend", "我-待发货");
				b.putInt("extra_Integer", 2);
				break;
			case R.id.tv_order_3:
				StatService.onEvent(v.getContext(), "myToReceiving", "我-待收货");
				b.putInt("extra_Integer", 3);
				break;
			case R.id.tv_order_4:
				StatService.onEvent(v.getContext(), "myToEvaluation", "我-待评价");
				b.putInt("extra_Integer", 4);
				break;
		}
		// A RESULT_OK return triggers a reload in onActivityResult.
		startActivityForFragmentForResult(UserOrderListFragment.class, b, ORDER_REQUEST_ID);
	}

	/**
	 * A null entity paints the guest state. In both branches the b显示趣ing pref decides whether
	 * circleView and the three activity counters appear.
	 */
	private void updateUserData(UserInfoEntity entity) {
		if(entity != null){
			if(PreferenceManager.getBoolean(PreferenceManager.PreKey.b显示趣ing, false)){
				// Re-inserts only when the view is detached and a parent was saved when it was
				// removed.
				if(circleView.getParent() == null && circleParent != null){
					circleParent.addView(circleView, Math.min(circleIndex, circleParent.getChildCount()));
				}
				sendV.setVisibility(View.VISIBLE);
				sendTv.setText(entity.reply_count + "");
				followV.setVisibility(View.VISIBLE);
				followTv.setText(entity.notice_count + "");
				fenV.setVisibility(View.VISIBLE);
				fenTv.setText(entity.praise_count + "");
			}else{
				// circleView is detached rather than hidden, and its parent and index are saved
				// first so it can be restored later.
				if(circleView.getParent() != null){
					circleParent = (ViewGroup) circleView.getParent();
					circleIndex = circleParent.indexOfChild(circleView);
					circleParent.removeView(circleView);
				}
				sendV.setVisibility(View.GONE);
				followV.setVisibility(View.GONE);
				fenV.setVisibility(View.GONE);
			}

			collectTv.setText(entity.collection_count + "");
			// The history count comes from the local database, the same for guests and logged-in
			// users.
			historyTv.setText(BrowserHistoryDb.getInstance(getActivity()).getHistory().size() + "");
			// Setting VISIBLE first undoes the guest branch's GONE after a login; the check just
			// below may then switch it to INVISIBLE.
			signInTv.setVisibility(View.VISIBLE);
			loginView.setVisibility(View.GONE);
			if(!PreferenceManager.getBoolean(PreferenceManager.PreKey.b是否启动线上地址, false)){
				signInTv.setVisibility(View.INVISIBLE);
			}
			// 设置头像

			if (TextUtils.isEmpty(entity.info.avatar)) {
				headImg.setImageURI(Uri.parse("res://" + getActivity().getPackageName() + "/2130838183"));
				titleHeadImg.setImageURI(Uri.parse("res://" + getActivity().getPackageName() + "/2130838183"));

			} else {
				headImg.setImageURI(Uri.parse(entity.info.avatar));
				titleHeadImg.setImageURI(Uri.parse(entity.info.avatar));
			}

			// other_name is shown when present, with user_name as the fallback.
			nameTv.setText(TextUtils.isEmpty(entity.info.other_name) ? entity.info.user_name : entity.info.other_name);

			titleNameTv.setText(TextUtils.isEmpty(entity.info.other_name) ? entity.info.user_name : entity.info.other_name);

			// The level comes from UserManager's stored info, not from the entity passed in.
			levelTv.setText(UserManager.getInstance().getUserInfo().rank_info.rank_name);

			// Any nonzero is_sign_in is shown as signed in.
			if (entity.is_sign_in == 0) {
				signInTv.setText("签　到");
				titleSignTv.setText("签到");
				signInTv.setSelected(false);
			} else {
				signInTv.setText("已签到");
				titleSignTv.setText("已签到");
				signInTv.setSelected(true);
			}

			// Badges are created lazily, only the first time a count is positive, and then reused.
			// When a count drops to zero while logged in, an existing badge is reset to 0.
			if(entity.order_info.wait_paying > 0){
				if(badgeViews[0] == null){
					badgeViews[0] = new BadgeView(getActivity());
					// Attaches the badge to tv_order_1; the other slots attach to tv_order_2,
					// tv_order_3 and tv_order_4 in the same way.
					badgeViews[0].setTargetView(getView().findViewById(R.id.tv_order_1));
					badgeViews[0].setTextSize(6);
					badgeViews[0].setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
					badgeViews[0].setBadgeMargin(0, 5, 15, 0);
				}
				badgeViews[0].setBadgeCount(entity.order_info.wait_paying);
			} else if(badgeViews[0] != null){
				badgeViews[0].setBadgeCount(0);
			}

			if(entity.order_info.wait_send > 0){
				if(badgeViews[1] == null){
					badgeViews[1] = new BadgeView(getActivity());
					badgeViews[1].setTargetView(getView().findViewById(R.id.tv_order_2));
					badgeViews[1].setTextSize(6);
					badgeViews[1].setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
					badgeViews[1].setBadgeMargin(0, 5, 15, 0);
				}
				badgeViews[1].setBadgeCount(entity.order_info.wait_send);
			} else if(badgeViews[1] != null){
				badgeViews[1].setBadgeCount(0);
			}

			if(entity.order_info.wait_collect > 0){
				if(badgeViews[2] == null){
					badgeViews[2] = new BadgeView(getActivity());
					badgeViews[2].setTargetView(getView().findViewById(R.id.tv_order_3));
					badgeViews[2].setTextSize(6);
					badgeViews[2].setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
					badgeViews[2].setBadgeMargin(0, 5, 15, 0);
				}
				badgeViews[2].setBadgeCount(entity.order_info.wait_collect);
			} else if(badgeViews[2] != null){
				badgeViews[2].setBadgeCount(0);
			}

			if(entity.order_info.wait_comment > 0){
				if(badgeViews[3] == null){
					badgeViews[3] = new BadgeView(getActivity());
					badgeViews[3].setTargetView(getView().findViewById(R.id.tv_order_4));
					badgeViews[3].setTextSize(6);
					badgeViews[3].setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
					badgeViews[3].setBadgeMargin(0, 5, 15, 0);
				}
				badgeViews[3].setBadgeCount(entity.order_info.wait_comment);
			} else if(badgeViews[3] != null){
				badgeViews[3].setBadgeCount(0);
			}
			
			// Fills the panel whenever wechat_kefu is present.
			if(entity.wechat_kefu != null) {
				weixinLayout.setVisibility(View.VISIBLE);
				weixinTv.setText("微信号：" + entity.wechat_kefu.wechat_name);
				weixinTipTv.setText(entity.wechat_kefu.desc);
				_displayFrescoImage(entity.wechat_kefu.avatar, weixinIv);
			}
			
			// Runs after the fill above, so the panel stays visible only when wechat_kefu has a
			// non-empty avatar. A null or "" avatar hides it again.
			if(entity.wechat_kefu == null || entity.wechat_kefu.avatar == null || entity.wechat_kefu.avatar.length() < 1) 
				weixinLayout.setVisibility(View.GONE);//先隐藏
		} else {
			// Guest state: no sign-in, a login prompt and fixed placeholder texts.
			weixinLayout.setVisibility(View.GONE);//先隐藏
			signInTv.setVisibility(View.GONE);
			titleSignTv.setVisibility(View.GONE);
			loginView.setVisibility(View.VISIBLE);
			levelTv.setText("VIP0");
			nameTv.setText("游客,您好");
			titleNameTv.setText("游客,您好");
			if(PreferenceManager.getBoolean(PreferenceManager.PreKey.b显示趣ing, false)){
				if(circleView.getParent() == null && circleParent != null){
					circleParent.addView(circleView, Math.min(circleIndex, circleParent.getChildCount()));
				}
				sendV.setVisibility(View.VISIBLE);
				sendTv.setText("0");
				followV.setVisibility(View.VISIBLE);
				followTv.setText("0");
				fenV.setVisibility(View.VISIBLE);
				fenTv.setText("0");
			}else{
				if(circleView.getParent() != null){
					circleParent = (ViewGroup) circleView.getParent();
					circleIndex = circleParent.indexOfChild(circleView);
					circleParent.removeView(circleView);
				}
				sendV.setVisibility(View.GONE);
				followV.setVisibility(View.GONE);
				fenV.setVisibility(View.GONE);
			}
			collectTv.setText("0");
			historyTv.setText(BrowserHistoryDb.getInstance(getActivity()).getHistory().size() + "");
			// This toggle has no further effect, because the earlier block already put circleView
			// in the state the pref asks for.
			if(PreferenceManager.getBoolean(PreferenceManager.PreKey.b显示趣ing, false)){
				if(circleView.getParent() == null && circleParent != null){
					circleParent.addView(circleView, Math.min(circleIndex, circleParent.getChildCount()));
				}
			}else{
				if(circleView.getParent() != null){
					circleParent = (ViewGroup) circleView.getParent();
					circleIndex = circleParent.indexOfChild(circleView);
					circleParent.removeView(circleView);
				}
			}
			headImg.setImageURI(Uri.parse("res://" + getActivity().getPackageName() + "/2130838183"));
			titleHeadImg.setImageURI(Uri.parse("res://" + getActivity().getPackageName() + "/2130838183"));

			// A guest sees no order counts, so every badge that exists is reset to 0.
			if(badgeViews[0] != null) {
				badgeViews[0].setBadgeCount(0);
			}
			if(badgeViews[1] != null) {
				badgeViews[1].setBadgeCount(0);
			}
			if(badgeViews[2] != null) {
				badgeViews[2].setBadgeCount(0);
			}
			if(badgeViews[3] != null) {
				badgeViews[3].setBadgeCount(0);
			}
		}

		// Pull-to-refresh is available only while logged in, whichever branch ran above.
		mSwipeRefreshLayout.setEnabled(_isUserLogin());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode){
			case 572:
				if (resultCode == Activity.RESULT_OK && signGoodsDialog !=null && signGoodsDialog.isShowing()) {
					signGoodsDialog.dismiss();
				}
				break;
			case 9999:
				// 签到完成
				if (resultCode == Activity.RESULT_OK) {
					// Only the main sign button changes here; titleSignTv keeps its text until the
					// next updateUserData.
					signInTv.setText("已签到");
					signInTv.setSelected(true);
				}
				break;
			case REQUEST_USER_INFO_ID:
				// Repaints only the header fields, from UserManager's stored info. The name uses
				// other_name directly, without the user_name fallback used in updateUserData.
				if(resultCode == Activity.RESULT_OK && _isUserLogin()){
					levelTv.setText(UserManager.getInstance().getUserInfo().rank_info.rank_name);
					nameTv.setText(UserManager.getInstance().getUserInfo().info.other_name);
					if (TextUtils.isEmpty(UserManager.getInstance().getUserInfo().info.avatar)) {
						headImg.setImageURI(Uri.parse("res://" + getActivity().getPackageName() + "/2130837776"));
					} else {
						headImg.setImageURI(Uri.parse(UserManager.getInstance().getUserInfo().info.avatar));
					}
					titleNameTv.setText(UserManager.getInstance().getUserInfo().info.other_name);

					if (TextUtils.isEmpty(UserManager.getInstance().getUserInfo().info.avatar)) {
						titleHeadImg.setImageURI(Uri.parse("res://" + getActivity().getPackageName() + "/2130837776"));
					} else {
						titleHeadImg.setImageURI(Uri.parse(UserManager.getInstance().getUserInfo().info.avatar));
					}
				}
				break;
			case ORDER_REQUEST_ID:
				if (resultCode == Activity.RESULT_OK) {
					// Reloads from the network so the order badges reflect changes made in the
					// order list.
					userData._loadData();
				}
				break;
		}
	}

	/**
	 * The isExit argument is not used; the state is read fresh from _isUserLogin.
	 */
	@Override public void onUserLoginChange(boolean isExit) {
		// 用户登录状态改变
		mSwipeRefreshLayout.setEnabled(_isUserLogin());
		updateUserData(_isUserLogin() ? UserManager.getInstance().getUserInfo() : null);
	}

	/** 页面统计 */
	boolean isPageEnd = true;

	/**
	 * Covers screens that are shown and hidden inside MainActivity without onResume or onPause
	 * being called.
	 */
	@Override public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (getActivity() instanceof MainActivity) {
			if (!hidden) {
				if (isPageEnd) {
					StatService.onPageStart(getActivity(), getClass().getSimpleName());
					isPageEnd = false;
				}
			} else {
				if (!isPageEnd) {
					StatService.onPageEnd(getActivity(), getClass().getSimpleName());
					isPageEnd = true;
				}
			}
		}
	}

	@Override public void onResume() {
		super.onResume();
		// Starts a session only if the fragment is visible and no session is open; a hidden tab
		// waits for onHiddenChanged.
		if (isPageEnd && !isHidden() && getActivity() instanceof MainActivity) {
			StatService.onPageStart(getActivity(), getClass().getSimpleName());
			isPageEnd = false;
		}
	}

	@Override public void onPause() {
		super.onPause();
		// Closes an open session when the host pauses, so resuming can start a new one.
		if (!isPageEnd && getActivity() instanceof MainActivity) {
			StatService.onPageEnd(getActivity(), getClass().getSimpleName());
			isPageEnd = true;
		}
	}
}
