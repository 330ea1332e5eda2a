/*
 * Hosts the app's bottom tab bar and swaps six content fragments in one container as the tabs are
 * tapped. onViewCreated binds the tab views, attaches a DeskPresenter, opens the home tab, sets up
 * the cart badge, asks the presenter for device data and registers a local broadcast receiver. The
 * presenter then calls back through the DeskTopView methods to update the badge, the community tab
 * and the tab icons. Each content fragment is created on first selection and reused after that,
 * and tempFragment remembers which one is visible so the next switch can hide it. rnHomeState, set
 * by the broadcast, turns the home tab into a scroll-to-top button, and a consent dialog is shown
 * on view creation until the user agrees.
 */
package com.lordenor.qwapp.ui.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.lordenor.qwapp.AppApplication;
import com.lordenor.qwapp.AppManage.AppUIManage;
import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.constant.Canstants;
import com.lordenor.qwapp.entity.UserInfoEntity;
import com.lordenor.qwapp.listener.ShopCarChangeListener;
import com.lordenor.qwapp.manager.PreferenceManager;
import com.lordenor.qwapp.manager.TemplateManage;
import com.lordenor.qwapp.manager.UserManager;
import com.lordenor.qwapp.ui.HtmlFragment;
import com.lordenor.qwapp.ui.bbs.BBSHomeFragment;
import com.lordenor.qwapp.ui.community.fragment.DailyHomeFragment;
import com.lordenor.qwapp.ui.home.model.DeskTopView;
import com.lordenor.qwapp.ui.home.presenter.DeskPresenter;
import com.lordenor.qwapp.ui.shopping.ShoppingCarFragment;
import com.lordenor.qwapp.ui.user.UserCenterFragment;
import com.lordenor.qwapp.util.UnitUtils;
import com.lordenor.qwapp.widget.BadgeView;

import java.lang.reflect.Field;

public class DesktopFragment extends _BaseFragment implements DeskTopView {

    @BindView(R.id.tabSpec_home)
    public TextView homeTabTv;

    @BindView(R.id.tabSpec_cat)
    public TextView categoryTabTv;

    @BindView(R.id.tabSpec_community)
    public TextView dailyTabTv;

    @BindView(R.id.tabSpec_car)
    public TextView shopCarTabTv;

    @BindView(R.id.tabSpec_user)
    public TextView userCenterTabTv;

    /**
     * Request code checked in onActivityResult; a result with this code and RESULT_OK opens the
     * community tab.
     */
    private final int BBS_SELECT_SEX_ID = 632;

    @BindView(R.id.tabSpec_bbs)
    public TextView bbsTv;

    /**
     * Host fragment manager; it is assigned in onViewCreated before the first setSelect, because
     * showHomePage begins its transaction on it.
     */
    private FragmentManager fragmentManager;
    private HomeBaseFragment homePageFragment;
    private DailyHomeFragment dailyHomeFragment;
    private Fragment categoryHomeFragment;
    private Fragment bbsHomeFragment;
    private ShoppingCarFragment shoppingCartFragment;
    private UserCenterFragment userCenterFragment;
    /**
     * The content fragment now shown in the container, or null before the first switch;
     * showHomePage hides it on the next switch and updateHomeTab compares it with
     * homePageFragment.
     */
    private Fragment tempFragment;


    /**
     * Count badge drawn over the cart tab; updateCarNumber sets its value.
     */
    private BadgeView shopCarNum;
    private DeskPresenter deskPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_desktop, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding must come first, because setSelect and initViews below read the bound tab views.
        ButterKnife.bind(this, view);
        // The presenter is attached before initViews and initData, which both call it.
        deskPresenter = new DeskPresenter();
        deskPresenter.attachView(this);
        fragmentManager = getFragmentManager();
        // Opening the home tab here makes homePageFragment non-null from now on, which
        // setQuingVisibility relies on.
        setSelect(homeTabTv);
        initViews();
        initData();
        initReceiver();



        //用户提示
        SharedPreferences canstants = getActivity().getSharedPreferences("Canstants", 0);
        // Preferences file "Canstants" is opened in private mode (0); the flag stays false until
        // the agree button stores true, so the dialog comes back each time this view is created
        // until then.
        boolean flag = canstants.getBoolean("android_isFirstLauch", false);
        if (!flag) {
            showUserNotiA();
        }
    }

    // 用户提示
    private void showUserNoti() {
        // Simpler consent dialog whose confirm button stores the same first-launch flag; its
        // second button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(getContext())
                .setMessage("你好，欢迎使用我们app，使用之前请仔细阅读如下内容")
                .setPositiveButton("嗯，知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences canstants = getActivity().getSharedPreferences("Canstants", 0);
                        SharedPreferences.Editor edit = canstants.edit();
                        edit.putBoolean("android_isFirstLauch", true);
                        edit.commit();
                    }
                })
                .setNegativeButton("<<用户协议>>", null)
                .create()
                .show();

    }

    /**
     * Builds the consent dialog from layout_user_noti with two tappable links in its text. Only
     * the agree button stores android_isFirstLauch.
     */
    private void showUserNotiA() {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        View view = View.inflate(getContext(), R.layout.layout_user_noti, null);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        // The text and its links are set only when the layout has tv_content; otherwise the layout
        // is shown as inflated.
        if (tv_content != null) {
            SpannableString spannableString = new SpannableString("亲爱的用户，我们非常重视您的个人信息和隐私保护。为了更好的保障您的个人权益，在您使用我们产品前，请您认真阅读《用户协议》及《隐私政策》的全部内容，您同意并接受全部条款后方可开始使用我们的产品和服务，感谢您的信任。");
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Bundle bundle1_ys = new Bundle();
                    bundle1_ys.putInt("extra_Integer", 10087);
                    // Hands 10087 under "extra_Integer" to HtmlFragment through
                    // startActivityForFragment; the second link passes 10086 instead.
                    startActivityForFragment(HtmlFragment.class, bundle1_ys);
                }
            };

            // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the
            // links would not react.
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            // 设置部分文字点击事件
            spannableString.setSpan(clickableSpan, 54, 60, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0099EE"));
            spannableString.setSpan(foregroundColorSpan, 54, 60, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f);
            spannableString.setSpan(sizeSpan, 54, 60, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//设置字体大小,是普通大小的1.2倍

            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Bundle bundle1_ys = new Bundle();
                    bundle1_ys.putInt("extra_Integer", 10086);
                    startActivityForFragment(HtmlFragment.class, bundle1_ys);
                }
            };

            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            // 设置部分文字点击事件
            spannableString.setSpan(clickableSpan2, 61, 67, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#0099EE"));
            spannableString.setSpan(foregroundColorSpan2, 61, 67, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            RelativeSizeSpan sizeSpan2 = new RelativeSizeSpan(1.2f);
            spannableString.setSpan(sizeSpan2, 61, 67, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//设置字体大小,是普通大小的1.2倍
            tv_content.setText(spannableString);

        }
        final android.app.AlertDialog mAlertDialog = builder.create();
        mAlertDialog.setView(view);
        // Agreeing stores the flag with a synchronous commit, so the check in onViewCreated skips
        // the dialog next time.
        mAlertDialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE, "同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences canstants = getActivity().getSharedPreferences("Canstants", 0);
                SharedPreferences.Editor edit = canstants.edit();
                edit.putBoolean("android_isFirstLauch", true);
                edit.commit();
            }
        });
        // Refusing only closes the dialog; nothing is stored, so the dialog returns the next time
        // the view is created.
        mAlertDialog.setButton(android.app.AlertDialog.BUTTON_NEGATIVE, "不同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // Neither back nor a tap outside can close the dialog, so one of the two buttons must be
        // pressed.
        mAlertDialog.setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();
    }


    /**
     * A value of 1 means the home tab acts as a scroll-to-top button; any other value is the
     * normal state. The broadcast below sets it and setSelect resets it.
     */
    private int rnHomeState = 0;
    private BroadcastReceiver receiver;

    /**
     * Listens for the local broadcast action com.solvotra.home.state. Each broadcast's "state"
     * extra (0 if absent) replaces rnHomeState and redraws the home tab at once. The receiver is
     * registered once per view and unregistered in onDestroyView.
     */
    private void initReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                rnHomeState = intent.getIntExtra("state", 0);
                updateHomeTab();
            }
        };
        IntentFilter intentFilter = new IntentFilter("com.solvotra.home.state");
        LocalBroadcastManager.getInstance(this.getContext()).registerReceiver(receiver, intentFilter);
    }

    private void updateHomeTab() {
        // Only template id 0 changes the home tab here; other templates keep the icon set by
        // getTemplateSuccess.
        if (TemplateManage.getInstance().getTemplate().sites_template_id == 0) {//经典版
            if (rnHomeState == 1) {
                homeTabTv.setText("顶部");
            } else {
                homeTabTv.setText("首页");
            }
            Drawable icon;
            // Worked cases: state 1 with home shown gives desktop_home_top. State 1 with another
            // tab shown keeps the text 顶部 but gets the plain desktop_home icon. State 0 with home
            // shown gives desktop_home_press.
            if (tempFragment == homePageFragment && rnHomeState == 1) {
                icon = getResources().getDrawable(R.drawable.desktop_home_top);
            } else if (tempFragment == homePageFragment) {
                icon = getResources().getDrawable(R.drawable.desktop_home_press);
            } else {
                icon = getResources().getDrawable(R.drawable.desktop_home);
            }
            // setCompoundDrawables uses the bounds the caller sets, so the icon is sized to its
            // intrinsic width and height first.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            homeTabTv.setCompoundDrawables(null, icon, null, null);
        }
    }

    private void unRegistReceiver() {
        // Skips the call when initReceiver never ran and no receiver exists.
        if(receiver != null){
            LocalBroadcastManager.getInstance(this.getContext()).unregisterReceiver(receiver);
        }
    }

    private void initViews() {
        // The badge is created before initShopCar so that a count reported back has a view to land
        // in.
        shopCarNum = new BadgeView(getActivity());
        shopCarNum.setTargetView(shopCarTabTv);
        shopCarNum.setTextSize(8);
        shopCarNum.setBadgeGravity(Gravity.RIGHT | Gravity.TOP);
        deskPresenter.initShopCar();
        // Here the community tab is made visible only when the channel name is set, does not end
        // in "-xiaomi" and the stored flag is true (false when unset); setQuingVisibility can
        // change it later.
        if (Canstants.CHANNEL_NAME != null && !Canstants.CHANNEL_NAME.endsWith("-xiaomi") && PreferenceManager.getBoolean(PreferenceManager.PreKey.b显示趣ing,false)) {
            bbsTv.setVisibility(View.VISIBLE);
        }

    }


    private void initData() {
        deskPresenter.getDeviceData(getActivity());
    }

    public void refresh() {
        // Forwards only once the cart tab has been opened; before that there is no cart fragment
        // to refresh.
        if (shoppingCartFragment != null) {
            shoppingCartFragment.refresh();
        }
    }

    /**
     * One handler serves all six tabs; setSelect tells them apart by view id.
     */
    @OnClick({R.id.tabSpec_home, R.id.tabSpec_cat, R.id.tabSpec_user, R.id.tabSpec_community, R.id.tabSpec_car, R.id.tabSpec_bbs})
    public void onTabClick(View v) {
        setSelect(v);
    }


    /**
     * Emits a named event to the React Native JavaScript side through RCTDeviceEventEmitter, with
     * an optional parameter map.
     */
    public void sendEvent(ReactContext reactContext,
                          String eventName,
                          @Nullable WritableMap params) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    //底部选择
    private void setSelect(View v) {
        // Each case creates its fragment on first use, reuses it afterwards and swaps it into the
        // container.
        switch (v.getId()) {
            case R.id.tabSpec_home:
                if (null == homePageFragment) {
                    homePageFragment = new HomePageSelectorFragment();
                }
                // A second tap on home while home is shown in scroll-to-top state resets
                // rnHomeState to 0 and sends RNHOME_SCROLL_TOP with an empty map; updateHomeTab at
                // the end then restores the 首页 label.
                if (tempFragment == homePageFragment && rnHomeState == 1) {
                    rnHomeState = 0;
                    WritableMap writableMap = Arguments.createMap();
                    // Reaches the React instance through the application object, which the cast
                    // requires to be an AppApplication.
                    ReactInstanceManager reactInstanceManager = ((AppApplication) getActivity().getApplicationContext()).getReactNativeHost().getReactInstanceManager();
                    sendEvent(reactInstanceManager.getCurrentReactContext(),
                            "RNHOME_SCROLL_TOP", writableMap);
                }
                showHomePage(homePageFragment);
                break;

            case R.id.tabSpec_cat:
                if (null == categoryHomeFragment) {
                    // The category page comes from AppUIManage, so its concrete type is decided
                    // there; the community page below works the same way.
                    categoryHomeFragment = AppUIManage.getInstance().getCategoryPage();
                }
                showHomePage(categoryHomeFragment);
                break;

            case R.id.tabSpec_car:
                if (null == shoppingCartFragment) {
                    shoppingCartFragment = new ShoppingCarFragment();
                    // This listener lets the cart fragment push count changes to the badge.
                    shoppingCartFragment.setShopCarChange(new ShopCarChange());
                }
                showHomePage(shoppingCartFragment);
                break;

            case R.id.tabSpec_user:
                if (null == userCenterFragment) {
                    userCenterFragment = new UserCenterFragment();
                }
                showHomePage(userCenterFragment);
                break;

            case R.id.tabSpec_community:
                if (null == dailyHomeFragment) {
                    dailyHomeFragment = new DailyHomeFragment();
                }
                showHomePage(dailyHomeFragment);
                break;
            case R.id.tabSpec_bbs:
                if (null == bbsHomeFragment) {
                    bbsHomeFragment = AppUIManage.getInstance().getCommunicationPage();
                }
                showHomePage(bbsHomeFragment);
                break;
            // An unknown id changes no fragment, but the lines below still clear every tab and
            // select v.
            default:
                break;
        }
        // Every tab is cleared before v is selected, which leaves exactly one tab selected; in the
        // reverse order v would be cleared as well.
        initBottomTv();
        v.setSelected(true);
        // Runs last because it reads tempFragment, which showHomePage has just changed.
        updateHomeTab();
    }


    @SuppressWarnings("deprecation")
    private void initBottomTv() {

        homeTabTv.setSelected(false);
        shopCarTabTv.setSelected(false);
        dailyTabTv.setSelected(false);
        userCenterTabTv.setSelected(false);
        categoryTabTv.setSelected(false);
        bbsTv.setSelected(false);
    }


    /**
     * The first switch (tempFragment null) adds or shows toFragment; later switches also hide the
     * previous fragment in the same transaction. Fragments are added once and afterwards only
     * hidden and shown, so each keeps its state. commitAllowingStateLoss lets a switch go through
     * even after the host saved its state, but that change is then not restored.
     */
    private void showHomePage(Fragment toFragment) {
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (tempFragment == null) {
            if (!toFragment.isAdded()) {
                transaction.add(R.id.rl_homepage_content, toFragment).commitAllowingStateLoss();

            } else {
                transaction.show(toFragment).commitAllowingStateLoss();
            }
        } else {
            if (!toFragment.isAdded()) {
                transaction.hide(tempFragment).add(R.id.rl_homepage_content, toFragment).commitAllowingStateLoss();
            } else {
                transaction.hide(tempFragment).show(toFragment).commitAllowingStateLoss();
            }
        }
        // Recorded after the commit, so the next call knows which fragment to hide.
        tempFragment = toFragment;
    }

    public void showUserCenter() {
        setSelect(userCenterTabTv);
    }


    public void goHomePage() {
        setSelect(homeTabTv);
    }

    /**
     * Opens the user center tab, the same as showUserCenter.
     */
    public void goOrderList() {
        setSelect(userCenterTabTv);
    }

    public void goCommunityPage() {
        // setSelect ignores visibility, so this opens the community tab even while bbsTv is
        // hidden.
        setSelect(bbsTv);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume the cart fragment refreshes (if it exists) and the presenter reloads the
        // cart count for the badge.
        refresh();
        deskPresenter.initShopCar();

    }

    @Override
    public void getDeviceDataError() {
        // When device data fails, the user info is read from cache instead.
        UserManager.getInstance().tryReadCacheUserInfo();
    }

    @Override
    public void getDeviceDataSuccess(UserInfoEntity userInfoEntity) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void updateCarNumber(int num) {
        shopCarNum.setBadgeCount(num);
    }

    @Override
    public void setQuingVisibility(boolean qingVisibility) {
        // The tab is shown only for channels not ending in "-xiaomi". Hiding it also tells the
        // home fragment to hide its daily content, which needs homePageFragment from the first
        // setSelect in onViewCreated.
        if (qingVisibility) {
            if (Canstants.CHANNEL_NAME != null && !Canstants.CHANNEL_NAME.endsWith("-xiaomi"))
                bbsTv.setVisibility(View.VISIBLE);
        } else {
            homePageFragment.setHideDaily();
            bbsTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void isUserLogin(boolean isUserLogin) {
        if (isUserLogin) {
            // Only a logged-in user gets a user info refresh from the presenter.
            deskPresenter.updateUserInfo(getActivity());
        }
    }

    @Override
    public void setAppRecommend(boolean recommend) {
        if (recommend) {
            // Creates the user center fragment if needed, so the recommend flag is set even before
            // that tab is opened; setSelect later shows this same instance.
            if (userCenterFragment == null) {
                userCenterFragment = new UserCenterFragment();
            }
            userCenterFragment.showRecommend();
        }
    }

    @Override
    public void getTemplateSuccess() {
        // Template icons are all sized to 25 dp square, converted to pixels. Only the home
        // drawable is checked for null; when it is null no icon changes, and the other drawables
        // are used as returned.
        Drawable homeDrawable = TemplateManage.getInstance().getDrawable("desktop_home_selector", getContext());
        if (homeDrawable != null){
            int dip25 = UnitUtils.dip2px(getContext(), 25);
            homeDrawable.setBounds(0, 0, dip25, dip25);
            homeTabTv.setCompoundDrawables(null, homeDrawable, null, null);
            Drawable categoryDrawable = TemplateManage.getInstance().getDrawable("desktop_search_selector", getContext());
            categoryDrawable.setBounds(0, 0, dip25, dip25);
            categoryTabTv.setCompoundDrawables(null, categoryDrawable, null, null);
            Drawable shopCarDrawable = TemplateManage.getInstance().getDrawable("desktop_shopcar_selector", getContext());
            shopCarDrawable.setBounds(0, 0, dip25, dip25);
            shopCarTabTv.setCompoundDrawables(null, shopCarDrawable, null, null);
            Drawable userCenterDrawable = TemplateManage.getInstance().getDrawable("desktop_user_selector", getContext());
            userCenterDrawable.setBounds(0, 0, dip25, dip25);
            userCenterTabTv.setCompoundDrawables(null, userCenterDrawable, null, null);
            Drawable bbsDrawable = TemplateManage.getInstance().getDrawable("desktop_circle_selector", getContext());
            bbsDrawable.setBounds(0, 0, dip25, dip25);
            bbsTv.setCompoundDrawables(null, bbsDrawable, null, null);
        }
    }

    @Override
    public void getTemplateError() {
    }

    @Override
    public void onDestroyView() {
        // Undoes the per-view setup: it detaches the presenter and unregisters the receiver
        // registered in onViewCreated.
        super.onDestroyView();
        deskPresenter.detachView();
        unRegistReceiver();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // 通过反射清空 mChildFragmentManager
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on RESULT_OK with request code 632. It makes sure a community fragment exists
        // (a BBSHomeFragment if none) and selects the community tab.
        if (requestCode == BBS_SELECT_SEX_ID && resultCode == Activity.RESULT_OK) {
            if (null == bbsHomeFragment) bbsHomeFragment = new BBSHomeFragment();
            setSelect(bbsTv);
        }
    }

    /**
     * Listener given to the cart fragment; it converts the count string the fragment reports into
     * an int for the badge.
     */
    public class ShopCarChange implements ShopCarChangeListener {
        @Override
        public void numChange(String num) {
            // A null or non-numeric string throws NumberFormatException here.
            updateCarNumber(Integer.parseInt(num));
        }
    }
}
