/*
 * Hosts the app's home screen. onCreate attaches a presenter and calls initPrivacyViews. The
 * presenter can then call back showPrivacyFragment, whose result either shows the desktop fragment
 * or ends the process, or showDeskHomeFragment directly. Once the desktop fragment is shown,
 * version and hot-search data are requested, and the launch intent is checked for a push payload
 * and a splash-ad target. Later intents arriving through onNewIntent refresh the desktop fragment,
 * may switch its page by an integer extra, and are parsed for pushes again. An order-dynamic
 * service and an EventBus registration live from onCreate to onDestroy.
 */
package com.lordenor.qwapp.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.githang.statusbar.StatusBarCompat;
import com.solvotra.componentservice.entity.School;
import com.luojilab.component.componentlib.router.ui.UIRouter;
import com.lordenor.qwapp.R;
import com.lordenor.qwapp.componentservice.MainServiceImpl;
import com.lordenor.qwapp.entity.HomeEntity;
import com.lordenor.qwapp.entity.OrderDynamicEntity;
import com.lordenor.qwapp.entity.PushEntity;
import com.lordenor.qwapp.entity.SplashAdEntity;
import com.lordenor.qwapp.entity.VersionEntity;
import com.lordenor.qwapp.manager.PreferenceManager;
import com.lordenor.qwapp.service.OrderDynamicService;
import com.lordenor.qwapp.ui.HJReactActivity;
import com.lordenor.qwapp.ui.bbs.detail.view.BBSDetailFragment;
import com.lordenor.qwapp.ui.categorys.GoodsListContainerFragment;
import com.lordenor.qwapp.ui.community.fragment.DailyDetailFragment;
import com.lordenor.qwapp.ui.home.model.DeskActivityView;
import com.lordenor.qwapp.ui.home.presenter.DeskActivityPresenter;
import com.lordenor.qwapp.ui.shopping.GoodsDetailRootFragemet;
import com.lordenor.qwapp.ui.shopping.TopicWebFragment;
import com.lordenor.qwapp.ui.user.UserOrderListFragment;
import com.lordenor.qwapp.ui.user.UserPrivacyFragment;
import com.lordenor.qwapp.widget.OrderDynamicView;
import com.lordenor.qwapp.widget.dialog.AppUpdateDialog;
import com.selsaza.core.debug.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.Serializable;

/**
 * 主页面
 */
public class MainActivity extends HJReactActivity implements DeskActivityView {
    /**
     * Stays null until showDeskHomeFragment runs, which is why onNewIntent checks it before each
     * use.
     */
    private DesktopFragment desktopFragment;   //首页

    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show the toast.
     */
    private long exitTime;

    private DeskActivityPresenter presenter;

    /**
     * Request code for the privacy screen, matched in onActivityResult to decide between showing
     * the home page and exiting.
     */
    public final int REQUEST_YINSI_ID = 0X68;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        setContentView(R.layout.activity_main);
        presenter = new DeskActivityPresenter();
        // The view is attached before initPrivacyViews so the presenter can call back into this
        // activity.
        presenter.attachView(this);
        presenter.initPrivacyViews();
        // Registration lets onOrderDynamic receive events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        startOrderDynamicService();
    }

    /**
     * The empty body skips super, so no fragment or view state is written to the bundle and a
     * recreated activity starts again from onCreate without restored fragments.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }


    @Override
    public void showPrivacyFragment() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_boolean", true);
        //进入隐私权限界面
        startActivityForFragmentForResult(UserPrivacyFragment.class, bundle, REQUEST_YINSI_ID);
    }



    @Override
    public void showDeskHomeFragment() {
        // 获取版本信息和热搜关键词
        presenter.getVersionInfo(this);
        presenter.getSearchKeyInfo(this);

        // 显示首页
        desktopFragment = new DesktopFragment();
        // Each call creates a new DesktopFragment and replaces whatever the container held.
        _replaceFragment(R.id.container, desktopFragment);

        //处理推送进来的通知
        parsePush(getIntent());

        //处理闪屏跳转
        parseSplashClick(getIntent());

    }


    // 闪屏点击进来的Intent
    private void parseSplashClick(Intent intent) {
        SplashAdEntity entry = (SplashAdEntity) intent.getSerializableExtra("splash");
        // A missing "splash" extra gives null, and nothing is opened.
        if (null != entry) {
            HomeEntity.gotoActivity(entry.type, entry.link_url, this);
        }
    }


    @Override
    public void showUpdateDialog(VersionEntity versionEntity) {
        AppUpdateDialog appUpdateDialog = new AppUpdateDialog(this);
        appUpdateDialog.init(versionEntity);
        appUpdateDialog.show();

    }


    @Override
    public void searchKeySuccess(String content) {
        // Stores the keywords in preferences so they can be read later without another request.
        PreferenceManager.putString(PreferenceManager.PreKey.s热搜关键词, content);
    }

    /**
     * 解析PUSH
     *
     * @param intent
     */
    public void parsePush(Intent intent) {
        if (null == intent) return;
        Serializable temp = intent.getSerializableExtra("extra_Serializable");
        // A missing extra or one of another type is ignored, and the intent is left untouched.
        if (null == temp || !(temp instanceof PushEntity)) return;
        PushEntity push = (PushEntity) temp;
        // Removes the push extra from the activity's own intent so the same push is not handled again.
        // The intent passed in keeps its extras.
        getIntent().removeExtra("extra_Serializable"); // 防止重复打开
        Bundle b = new Bundle();
        // Only types 1, 3, 6, 8, 9, 11 and 12 open anything; for example, type 2 falls through the
        // switch, yet the extra has already been removed above.
        switch (push.type) {
            case 1:
                b.putString("extra_id", push.id);
                // param1 and param2 travel together as a two-element string array.
                b.putStringArray("extra_Strings", new String[]{push.param1, push.param2});
                startActivityForFragment(GoodsDetailRootFragemet.class, b);
                break;
            case 3:
                // Parsing or launching can throw, for example ActivityNotFoundException when no
                // app handles the URI; the error is only logged in debug builds.
                try {
                    Uri uri = Uri.parse(push.param1);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                } catch (Exception e) {
                    if (LogUtil.DEBUG) {
                        LogUtil.e(e);
                    }
                }
                break;
            case 6:
                b.putString("extra_id", push.id);
                startActivityForFragment(TopicWebFragment.class, b);
                break;
            case 8:
                b.putString("extra_id", push.id);
                startActivityForFragment(DailyDetailFragment.class, b);
                break;
            case 9:
                b.putString("extra_id", push.id);
                startActivityForFragment(GoodsListContainerFragment.class, b);
                break;
            case 11:
                b.putString("extra_id", push.id);
                startActivityForFragment(BBSDetailFragment.class, b);
                break;
            case 12:
                // Builds a School with type 4 and zid from param1, sends it as JSON together with
                // extra_Integer 3 through the router, and then finishes this activity only when
                // isQingdou returns true.
                School select = new School();
                select.id = push.id;
                select.type = 4;
                select.zid = push.param1;
                b.putString("extra_String", JSON.toJSONString(select));
                b.putInt("extra_Integer", 3);
                UIRouter.getInstance().openUri(this, "DDComp://school/home", b);
                boolean isQingdou = new MainServiceImpl().isQingdou();
                if (isQingdou)finish();
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Baidu statistics need onResume and onPause paired on every visible cycle.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Refresh runs for every new intent, before any page switch.
        if (null != desktopFragment) {
            desktopFragment.refresh();
        }
        if (null != intent) {
            // A missing extra gives -1, which matches no case, so only the refresh and push
            // parsing happen. Cases 4 and 5 open the order list with extra_Integer 1 or 2 even
            // when desktopFragment is null.
            int goPage = intent.getIntExtra("extra_Integer", -1);
            switch (goPage) {
                case 0:
                    if (null != desktopFragment) {
                        desktopFragment.goHomePage();
                    }
                    break;
                case 2:
                    if (null != desktopFragment) {
                        desktopFragment.goCommunityPage();
                    }
                    break;
                case 4:
                    if (null != desktopFragment) {
                        desktopFragment.goOrderList();
                    }
                    Bundle b = new Bundle();
                    b.putInt("extra_Integer", 1);
                    startActivityForFragment(UserOrderListFragment.class, b);
                    break;
                case 5:
                    if (null != desktopFragment) {
                        desktopFragment.goOrderList();
                    }
                    Bundle bb = new Bundle();
                    bb.putInt("extra_Integer", 2);
                    startActivityForFragment(UserOrderListFragment.class, bb);
                    break;
            }
        }
        parsePush(intent);
    }

    public DesktopFragment getDesktopFragment() {
        return desktopFragment;
    }

    /**
     * Shown on the first back press to ask for a second press within two seconds.
     */
    protected String mToastMessage = "再次点击退出";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_YINSI_ID:
                // Any result other than RESULT_OK, including backing out with RESULT_CANCELED,
                // finishes the activity and kills the whole process.
                if (resultCode == Activity.RESULT_OK) {
                    showDeskHomeFragment();
                } else {
                    finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors onCreate: detaches the presenter, unregisters from EventBus and stops the
        // service.
        presenter.detachView();
        EventBus.getDefault().unregister(this);
        stopOrderDynamicService();
    }

    /**
     * 订单动态：OrderDynamicService每30秒发来一条
     */
    @Subscribe
    public void onOrderDynamic(OrderDynamicEntity entity) {
        ((OrderDynamicView) findViewById(R.id.order_dynamic_view)).changeText(entity.order_string);
    }

    /**
     * 退出应用
     */
    @Override
    public void onBackPressed() {
        // Example: with exitTime 0, a press at 10000 ms gives 10000 > 2000, so the toast shows and
        // exitTime becomes 10000. A press at 11500 ms gives 1500, so the back press goes to React
        // when an instance manager exists, otherwise the app exits.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            _showToast(mToastMessage);
            exitTime = System.currentTimeMillis();
        } else if (getReactInstanceManager() != null) {
            getReactInstanceManager().onBackPressed();
        } else {
            _exitSystem();
        }
    }


    /**
     * 开启订单动态Service
     */
    private void startOrderDynamicService() {
        // Stopping first means a running instance is replaced by a fresh one rather than just
        // receiving another start command.
        stopOrderDynamicService();
        Intent intent = new Intent(this, OrderDynamicService.class);
        startService(intent);
    }

    private void stopOrderDynamicService() {
        Intent intent = new Intent(this, OrderDynamicService.class);
        stopService(intent);
    }
}
