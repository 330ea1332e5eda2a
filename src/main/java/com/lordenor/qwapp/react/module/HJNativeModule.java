/*
 * Exposes native navigation, statistics and broadcast actions to React Native JavaScript. Most
 * methods build a Bundle of extras and open a fragment-hosting screen through NavUtils, using
 * whichever activity is current when the call arrives. goToActivity first intercepts a few link
 * values and sends every other link to HomeEntity.gotoActivity. Some targets are gated on the
 * UserManager login state.
 */
package com.lordenor.qwapp.react.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.mobstat.StatService;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.lordenor.qwapp.entity.HomeEntity;
import com.lordenor.qwapp.manager.UserManager;
import com.lordenor.qwapp.ui.HtmlFragment;
import com.lordenor.qwapp.ui.bbs.MessageCenterFragment;
import com.lordenor.qwapp.ui.categorys.fragment.CategoryHomeFragment;
import com.lordenor.qwapp.ui.categorys.fragment.SearchHomeFragment;
import com.lordenor.qwapp.ui.community.fragment.DailyDetailFragment;
import com.lordenor.qwapp.ui.home.MainActivity;
import com.lordenor.qwapp.ui.shopping.GoodsDetailRootFragemet;
import com.lordenor.qwapp.ui.shopping.IntegralShoppingFragment;
import com.lordenor.qwapp.ui.shopping.PromotionFragment;
import com.lordenor.qwapp.ui.user.OnlineServiceFragment;
import com.lordenor.qwapp.ui.user.SignActivity;
import com.lordenor.qwapp.ui.user.SignGoodsFragment;
import com.lordenor.qwapp.ui.user.UserInfoFragment;
import com.lordenor.qwapp.ui.user.UserLoginFragment;
import com.lordenor.qwapp.util.NavUtils;

import rx.Subscription;

/**
 * NativeModule提供JS使用，统一放到这里
 */
public class HJNativeModule extends ReactContextBaseJavaModule {


    /**
     * Action of the local broadcast sent by homeScrollStateCallBack. Receivers filter on it and
     * read the int stored under RNHOME_SCROLL_STATE.
     */
    public final static String RNHOME_SCROLL_ACTION = "com.solvotra.home.state";
    public final static String RNHOME_SCROLL_STATE = "state";
    private Subscription timerSubscription;

    public HJNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /***
     * 此名称为此Module注册到Bridge的名称.
     * 在使用js的时候使用{NativeModules.HJNativeModule}
     */
    @Override
    public String getName() {
        return "HJNativeModule";
    }



    /***
     * 此方法为统一的链接转跳方法
     */
    @ReactMethod
    public void goToActivity(int type, String link_url, String name, int position_id, String ad_id) {


        // These special link values are handled here, before the generic dispatch at the end.
        if ("qdyl".equals(link_url)) {
            // Nothing happens when no activity is current.
            if (getCurrentActivity() != null) {
                if (_isUserLogin()) {
                    // React methods are not called on the UI thread, so the start is posted there.
                    // The activity is checked again inside because it may be gone by the time the
                    // runnable runs.
                    getCurrentActivity().runOnUiThread(() -> {
                        if (getCurrentActivity() != null) {
                            Intent intent = new Intent(getCurrentActivity(), SignActivity.class);
                            getCurrentActivity().startActivity(intent, null);
                        }
                    });
                } else {
                    startActivityForFragment(UserLoginFragment.class, null);
                }
            }
        } else if ("qbfl".equals(link_url)) {
            //全部分类
            goToCategoryHome(false);
        } else if ("community".equals(link_url)) {
            //进入社区
            goToCommunity();
        } else {
            // Any other link value, including null, goes to HomeEntity.gotoActivity with the
            // current activity and null as the fifth argument.
            HomeEntity.gotoActivity(type, link_url, name, getCurrentActivity(), null, position_id, ad_id);
        }
    }


    /***
     * 跳转到全部分类
     */
    @ReactMethod
    public void goToCategoryHome(boolean isStatistics) {
        // When true, a statistics event is recorded before navigating. goToActivity passes false,
        // so link-driven opens are not counted.
        if (isStatistics) {
            StatService.onEvent(getCurrentActivity(), "homeTopCategory", "首页顶部左侧--分类");
        }
        startActivityForFragment(CategoryHomeFragment.class, null);
    }

    /**
     * 跳转至商品 详情页
     *
     * @param goodId       商品ID
     * @param special_type 特殊返回类型
     * @param special_id   特殊返回ID
     * @param zt_id        专题ID
     */

    @ReactMethod
    public void goToGoodsDetail(String goodId, String special_type, String special_id, String zt_id, String referer_type, String goods_attr) {
        // The string arguments must be non-null, and an empty string means the extra is omitted. A
        // non-empty referer_type or goods_attr must parse as an int. For example, special_id "12"
        // with special_type "3" yields extra_Strings ["12","3"], id first. If either is empty, the
        // pair is left out.
        Bundle bundle = new Bundle();
        bundle.putString("extra_id", String.valueOf(goodId));
        if (!zt_id.equals("")) {
            bundle.putString("topic_id", zt_id);
        }
        if (!special_id.equals("") && !special_type.equals("")) {
            bundle.putStringArray("extra_Strings", new String[]{String.valueOf(special_id), String.valueOf(special_type)});
        }
        if (!referer_type.equals("")) {
            bundle.putInt("referer_type", Integer.valueOf(referer_type));
        }
        if (!goods_attr.equals("")) {
            bundle.putInt("extra_Integer", Integer.valueOf(goods_attr));
        }
        startActivityForFragment(GoodsDetailRootFragemet.class, bundle);
    }

    @ReactMethod
    public void goToOnlineService() {
        startActivityForFragment(OnlineServiceFragment.class, null);
    }

    @ReactMethod
    public void goToSearchHome() {
        startActivityForFragment(SearchHomeFragment.class, null);
    }

    @ReactMethod
    public void goToDailyDetail(String id) {
        Bundle b = new Bundle();
        b.putString("extra_id", id);
        startActivityForFragment(DailyDetailFragment.class, b);
    }


    @ReactMethod
    public void goToSignGood(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_String", url);
        // The result returns to the current activity under request code 572. signSuccess is what
        // sets RESULT_OK on the opened screen's activity.
        startActivityForFragmentForResult(SignGoodsFragment.class, bundle, 572);
    }

    //------RN通用方法---

    @ReactMethod
    public void goBack() {
        // Finishes whichever activity is current.
        getCurrentActivity().finish();
    }

    @ReactMethod
    public void goToIntegralShop() {
        startActivityForFragment(IntegralShoppingFragment.class, null);
    }

    @ReactMethod
    public void goToIntegralGoodsDetail(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_id", id);
        // Passes id as extra_id to the same fragment class that goToIntegralShop opens without
        // extras.
        startActivityForFragment(IntegralShoppingFragment.class, bundle);
    }

    @ReactMethod
    public void goToWeb(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_id", url);
        // Opens HtmlFragment with the URL and extra_Integer 5. goToSignRule opens the same
        // fragment with extra_Integer 1 and no URL.
        bundle.putInt("extra_Integer", 5);
        startActivityForFragment(HtmlFragment.class, bundle);
    }

    @ReactMethod
    public void goToSignRule() {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_Integer", 1);
        startActivityForFragment(HtmlFragment.class, bundle);
    }

    @ReactMethod
    public void goToCommunity() {
        Intent in = new Intent(getCurrentActivity(), MainActivity.class);
        // With CLEAR_TOP, an existing MainActivity in the task has the activities above it
        // finished and receives this intent with extra_Integer 2.
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        in.putExtra("extra_Integer", 2);
        getCurrentActivity().startActivity(in);
    }

    @ReactMethod
    public void goToPromotion() {
        Bundle bundle = new Bundle();
        startActivityForFragment(PromotionFragment.class, bundle);
    }

    @ReactMethod
    public void goToMessageCenter() {
        // Users who are not logged in get the login screen instead of the message centre.
        if (_isUserLogin()) {
            Bundle bundle = new Bundle();
            startActivityForFragment(MessageCenterFragment.class, bundle);
        } else {
            startActivityForFragment(UserLoginFragment.class, null);
        }
    }

    @ReactMethod
    public void goToUserInfo() {
        startActivityForFragment(UserInfoFragment.class, null);
    }

    //设置签到成功的返回结果
    @ReactMethod
    public void signSuccess() {
        // Sets RESULT_OK on whatever activity is current. The caller that used request code 572
        // receives it when that activity finishes.
        getCurrentActivity().setResult(Activity.RESULT_OK);
    }

    //------RN通用方法---

    /***
     * 事件统计用
     */
    @ReactMethod
    public void statEvent(String eventId, String eventName) {
        StatService.onEvent(getCurrentActivity(), eventId, eventName);
    }

    @ReactMethod
    public void homeScrollStateCallBack(int state) {
        // The broadcast is local to the app process, carrying the scroll state int from
        // JavaScript.
        Intent intent = new Intent(RNHOME_SCROLL_ACTION);
        intent.putExtra(RNHOME_SCROLL_STATE, state);
        LocalBroadcastManager.getInstance(getCurrentActivity()).sendBroadcast(intent);
    }

    /**
     * Every fragment navigation here goes through this method or the ForResult variant with the
     * activity that is current at call time.
     */
    public void startActivityForFragment(Class<? extends Fragment> cls, Bundle bundle) {
        NavUtils.startActivityForFragment(getCurrentActivity(), cls, bundle);
    }

    public void startActivityForFragmentForResult(Class<? extends Fragment> cls, Bundle bundle, int requestCode) {
        NavUtils.startActivityForFragmentForResult(getCurrentActivity(), cls, bundle, requestCode);
    }

    /**
     * Reads the login state from the UserManager singleton at each call, not cached.
     */
    public boolean _isUserLogin() {
        return UserManager.getInstance().isLogin();
    }

}
