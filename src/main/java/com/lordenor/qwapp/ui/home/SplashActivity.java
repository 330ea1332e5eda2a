package com.lordenor.qwapp.ui.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.Utils;

import com.baidu.mobstat.StatService;
import com.solvotra.permission.RuntimeRationale;
import com.luojilab.component.componentlib.router.ui.UIRouter;
import com.lordenor.qwapp.R;
import com.lordenor.qwapp.api.DeviceDataService;
import com.lordenor.qwapp.api.VersionService;
import com.lordenor.qwapp.base.BaseModel;
import com.lordenor.qwapp.base._BaseActivity;
import com.lordenor.qwapp.componentservice.MainServiceImpl;
import com.lordenor.qwapp.constant.Canstants;
import com.lordenor.qwapp.entity.PushEntity;
import com.lordenor.qwapp.entity.SplashAdEntity;
import com.lordenor.qwapp.entity.StartBannerEntity;
import com.lordenor.qwapp.entity.TemplateEntity;
import com.lordenor.qwapp.http.BaseSubscriber;
import com.lordenor.qwapp.http.RequestHelper;
import com.lordenor.qwapp.http.RetrofitUtil;
import com.lordenor.qwapp.manager.PreferenceManager;
import com.lordenor.qwapp.manager.TemplateManage;
import com.lordenor.qwapp.manager.UserManager;
import com.lordenor.qwapp.network.LoadData;
import com.lordenor.qwapp.network.SimpleLoadListener;
import com.lordenor.qwapp.widget.SplashAdView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Setting;
import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;
import com.selsaza.core.utils._Systems;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Expects R.layout.fragment_splash to contain every view id bound below, because each binding is
 * required.
 */
public class SplashActivity extends _BaseActivity {
    @BindView(R.id.tv_time)
    TextView timeTv;
    @BindView(R.id.flayout_parent)
    FrameLayout parentFLayout;
    @BindView(R.id.iv_pplogo)
    ImageView pplogoIv;
    /**
     * For channels ending in -pp, the child count of contentView decides whether bottomImg or
     * pplogoIv is made visible.
     */
    @BindView(R.id.flayout_body)
    public FrameLayout contentView;
    @BindView(R.id.img_image1)
    public ImageView bottomImg;
    @BindView(R.id.llayout_top_logo)
    public LinearLayout topLogoLayout;
    @BindView(R.id.tv_bottom_title)
    public TextView bottomTitle;

    /**
     * Device-token subscription, kept so onDestroy can cancel it if the activity closes before the
     * response arrives.
     */
    private Subscription tokenSub;
    /**
     * Countdown subscription. gotoDesktopFragment unsubscribes it first, so once a tap has
     * navigated, the countdown's completion cannot navigate a second time.
     */
    private Subscription timeSub;
    /**
     * Copy of the ad shown by initViews. It is put on the home Intent only when isAdClicked is
     * also true.
     */
    private SplashAdEntity splashAdEntity;
    /**
     * Set by the ad click handler before it navigates, so an ad that was only displayed is not
     * forwarded.
     */
    boolean isAdClicked = false;
    /**
     * Link target parsed in onRequestPermissionsResult. It stays null when the link lacks id or
     * type.
     */
    private PushEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_splash);
        ButterKnife.bind(this);
        // Hides the status bar and lets the layout extend under it.
        getWindow().getDecorView()
                .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                );
        // layoutInDisplayCutoutMode exists from API 28. SHORT_EDGES lets the window draw into a
        // display cutout on the short screen edges.
        if (Build.VERSION.SDK_INT >= 28) {
            //设置页面全屏显示
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        // Navigation does not start here. It continues only in onRequestPermissionsResult once the
        // permission answer arrives.
        checkPhonePermission();
    }


    private void checkPhonePermission() {
        // Uses request code 81 with the framework dialog. onRequestPermissionsResult reads neither
        // requestCode nor grantResults, so startup proceeds whether the permission was granted or
        // not.
        ActivityCompat.requestPermissions(this, Utils.arrayOf(new String[]{android.Manifest.permission.READ_PHONE_STATE}), 81);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if ("cx_quwang".equals("quwang_quwang") || "cx_quwang".equals("zapp_quwang")) {
            topLogoLayout.setVisibility(View.VISIBLE);
            bottomTitle.setVisibility(View.VISIBLE);
        }
        //pp所有渠道打开都有启动页
        if (Canstants.CHANNEL_NAME != null && Canstants.CHANNEL_NAME.endsWith("-pp")) {
            if (contentView.getChildCount() > 0)
                bottomImg.setVisibility(View.VISIBLE);
            else
                pplogoIv.setVisibility(View.VISIBLE);
        }
        if (getIntent() != null) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                String id=null;
                String type=null;
                String special_id=null;
                String special_type=null;
                String url=uri.toString().replace("quapp://","");
                String[] urlArray=url.split("&");
                for(int i=0;i < urlArray.length;i++){
                    String[] keyValues=urlArray[i].split("=");
                    // Pieces without exactly one = are skipped, such as id alone or a=b=c. A
                    // repeated key keeps its last value.
                    if(keyValues.length == 2){
                        if("id".equals(keyValues[0])){
                            id=keyValues[1];
                        }else if("type".equals(keyValues[0])){
                            type=keyValues[1];
                        }else if("special_id".equals(keyValues[0])){
                            special_id=keyValues[1];
                        }else if("special_type".equals(keyValues[0])){
                            special_type=keyValues[1];
                        }
                    }

                }
                // Both id and type are needed to build entity. special_id and special_type are
                // optional and may stay null.
                if (id != null && type != null) {
                    entity = new PushEntity();
                    entity.id = id;
                    entity.param1 = special_id;
                    entity.param2 = special_type;
                    // Only the type strings 1, 6, 8 and 9 assign entity.type. For any other value
                    // entity is still created, but this switch leaves its type untouched.
                    switch (type) {
                        case "1":
                            entity.type = 1;
                            break;
                        case "6":
                            entity.type = 6;
                            break;
                        case "8":
                            entity.type = 8;
                            break;
                        case "9":
                            entity.type = 9;
                            break;
                    }
                }
            }
        }
        // First-launch path, taken when 第一次进入 is still at its default true and the package maps to
        // 趣网. PagerActivity is opened with 11, the same code onActivityResult checks before going
        // home.
        if (PreferenceManager.getBoolean(PreferenceManager.PreKey.第一次进入, true) && Canstants.PACKAGE_NAME.toPackageName(getPackageName()) == Canstants.PACKAGE_NAME.趣网) {
            startActivityForFragmentForResult(PagerActivity.class, null, 11);
            // If b是否启动线上地址 is false (its default), the URL check runs first and the token and
            // template are requested only after it completes. Otherwise only the token is
            // requested.
            if (!PreferenceManager.getBoolean(PreferenceManager.PreKey.b是否启动线上地址, false)) {
                LoadData<Void> loadData = new LoadData<>(LoadData.Api.检查URL, this);
                // Only onLoadComplete is overridden here, unlike the normal path below, which also
                // continues from onLoadError.
                loadData._setOnLoadingListener(new SimpleLoadListener<Void>() {
                    @Override
                    public void onLoadComplete(LoadData.Api fromTo, HttpRequest<Object> request, HttpResult<Void> t) {
                        validateToken();
                        getTemplateDate();
                    }
                });
                loadData._loadData();
            } else {
                validateToken();
            }
        } else {
            // Normal path: the template and initViews run whether the URL check succeeds or fails,
            // so a failed check still reaches the countdown.
            LoadData<Void> loadData = new LoadData<>(LoadData.Api.检查URL, this);
            loadData._setOnLoadingListener(new SimpleLoadListener<Void>() {
                @Override
                public void onLoadComplete(LoadData.Api fromTo, HttpRequest<Object> request, HttpResult<Void> t) {
                    getTemplateDate();
                    initViews();
                }

                @Override
                public void onLoadError(LoadData.Api fromTo, HttpRequest<Object> request, HttpResult<Void> t, boolean isApiError, String msg) {
                    getTemplateDate();
                    initViews();
                }
            });
            loadData._loadData();
        }
    }

    /**
     * Permission flow built on AndPermission. On grant it repeats the startup steps of
     * onRequestPermissionsResult. On denial it either offers the settings screen, when the
     * permission is always denied, and asks again on return, or asks again right away. Both denial
     * branches call checkPhonePermission, the ActivityCompat request, not this method.
     */
    private void checkPhonePermission1() {
        AndPermission.with(this).runtime().permission(android.Manifest.permission.READ_PHONE_STATE)
                .rationale(new RuntimeRationale(false))
                .onGranted(permissions -> {
                    if ("cx_quwang".equals("quwang_quwang") || "cx_quwang".equals("zapp_quwang")) {
                        topLogoLayout.setVisibility(View.VISIBLE);
                        bottomTitle.setVisibility(View.VISIBLE);
                    }
                    //pp所有渠道打开都有启动页
                    if (Canstants.CHANNEL_NAME != null && Canstants.CHANNEL_NAME.endsWith("-pp")) {
                        if (contentView.getChildCount() > 0)
                            bottomImg.setVisibility(View.VISIBLE);
                        else
                            pplogoIv.setVisibility(View.VISIBLE);
                    }
                    if (getIntent() != null) {
                        Uri uri = getIntent().getData();
                        if (uri != null) {
                            String id=null;
                            String type=null;
                            String special_id=null;
                            String special_type=null;
                            String url=uri.toString().replace("quapp://","");
                            String[] urlArray=url.split("&");
                            for(int i=0;i < urlArray.length;i++){
                                String[] keyValues=urlArray[i].split("=");
                                if(keyValues.length == 2){
                                    if("id".equals(keyValues[0])){
                                        id=keyValues[1];
                                    }else if("type".equals(keyValues[0])){
                                        type=keyValues[1];
                                    }else if("special_id".equals(keyValues[0])){
                                        special_id=keyValues[1];
                                    }else if("special_type".equals(keyValues[0])){
                                        special_type=keyValues[1];
                                    }
                                }

                            }
                            if (id != null && type != null) {
                                entity = new PushEntity();
                                entity.id = id;
                                entity.param1 = special_id;
                                entity.param2 = special_type;
                                switch (type) {
                                    case "1":
                                        entity.type = 1;
                                        break;
                                    case "6":
                                        entity.type = 6;
                                        break;
                                    case "8":
                                        entity.type = 8;
                                        break;
                                    case "9":
                                        entity.type = 9;
                                        break;
                                }
                            }
                        }
                    }
                    if (PreferenceManager.getBoolean(PreferenceManager.PreKey.第一次进入, true) && Canstants.PACKAGE_NAME.toPackageName(getPackageName()) == Canstants.PACKAGE_NAME.趣网) {
                        startActivityForFragmentForResult(PagerActivity.class, null, 11);
                        if (!PreferenceManager.getBoolean(PreferenceManager.PreKey.b是否启动线上地址, false)) {
                            // Inside the lambda, this is SplashActivity, because a lambda does not
                            // introduce its own this.
                            LoadData<Void> loadData = new LoadData<>(LoadData.Api.检查URL, this);
                            loadData._setOnLoadingListener(new SimpleLoadListener<Void>() {
                                @Override
                                public void onLoadComplete(LoadData.Api fromTo, HttpRequest<Object> request, HttpResult<Void> t) {
                                    validateToken();
                                    getTemplateDate();
                                }
                            });
                            loadData._loadData();
                        } else {
                            validateToken();
                        }
                    } else {
                        LoadData<Void> loadData = new LoadData<>(LoadData.Api.检查URL, this);
                        loadData._setOnLoadingListener(new SimpleLoadListener<Void>() {
                            @Override
                            public void onLoadComplete(LoadData.Api fromTo, HttpRequest<Object> request, HttpResult<Void> t) {
                                getTemplateDate();
                                initViews();
                            }

                            @Override
                            public void onLoadError(LoadData.Api fromTo, HttpRequest<Object> request, HttpResult<Void> t, boolean isApiError, String msg) {
                                getTemplateDate();
                                initViews();
                            }
                        });
                        loadData._loadData();
                    }
                })
                .onDenied(data -> {
                    // True when the user has chosen not to be asked again, so only the system
                    // settings screen can still grant the permission.
                    if (AndPermission.hasAlwaysDeniedPermission(this, data)) {
                        String message = getString(R.string.message_phone_permission_always_failed, _Systems.getApplicationName(this));
                        new AlertDialog.Builder(this)
                                .setCancelable(false)
                                .setMessage(message)
                                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // 用户同意去设置：
                                        AndPermission.with(SplashActivity.this)
                                                .runtime()
                                                .setting()
                                                .onComeback(new Setting.Action() {
                                                    @Override
                                                    public void onAction() {
                                                        // 用户从设置回来了。
                                                        checkPhonePermission();
                                                    }
                                                })
                                                .start();
                                    }
                                })
                                .show();
                    } else {
                        checkPhonePermission();
                    }
                })
                .start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 11 matches the PagerActivity opened on first entry. RESULT_OK clears 第一次进入 so later
        // launches take the normal path. Any other result closes the splash without opening the
        // home screen.
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                PreferenceManager.putBoolean(PreferenceManager.PreKey.第一次进入, false);
                gotoDesktopFragment();
            } else {
                if (!isFinishing())
                    finish();
            }
        }
    }

    /**
     * Lays the ad over parentFLayout. A tap records isAdClicked before navigating, so
     * gotoDesktopFragment attaches splashAdEntity.
     */
    private void initAdImage(String url) {
        SplashAdView.showAdView(this, parentFLayout, url, new SplashAdView.SplashActionListener() {
            @Override
            public void onImageClick() {
                isAdClicked = true;
                StatService.onEvent(SplashActivity.this,"splashAd", "启动页-广告位");
                gotoDesktopFragment();
            }
        });

    }

    /**
     * Fetches the template and stores it in TemplateManage. On error a new empty TemplateEntity is
     * stored instead, so the manager receives a template either way.
     */
    private void getTemplateDate() {
        DeviceDataService service = RetrofitUtil.createApi(this,DeviceDataService.class);
        BaseModel.toSubscribe(service.getTemplate(), new BaseSubscriber<com.lordenor.qwapp.entity.HttpResult<TemplateEntity>>() {
            @Override
            public void onNext(com.lordenor.qwapp.entity.HttpResult<TemplateEntity> httpResult) {
                TemplateManage.getInstance().setTemplate(httpResult.data);
            }
            @Override
            public void onError(Throwable e) {
                TemplateEntity templateEntity=new TemplateEntity();
                TemplateManage.getInstance().setTemplate(templateEntity);
            }
        });
    }

    /**
     * Starts the token request and the countdown at once, then requests the start banner
     * asynchronously. The countdown does not wait for the banner response.
     */
    private void initViews() {
        validateToken();
        initTimer();
        RetrofitUtil.createApi(this, VersionService.class).getStartBannerInfo().enqueue(new retrofit2.Callback<com.lordenor.qwapp.entity.HttpResult<StartBannerEntity>>() {
            @Override
            public void onResponse(Call<com.lordenor.qwapp.entity.HttpResult<StartBannerEntity>> call, Response<com.lordenor.qwapp.entity.HttpResult<StartBannerEntity>> response) {
                // The ad is shown only when a body exists, code is 200, data is present and
                // ads_status is 1. Any other response, and any failure reported to onFailure,
                // leaves the splash without an ad.
                if (response.body() != null && response.body().code == 200 && response.body().data != null && response.body().data.ads_status == 1) {

                    initAdImage(response.body().data.start_ads_list.img_url);
                    // The ad fields are copied here so gotoDesktopFragment can pass them to
                    // MainActivity if the ad is tapped.
                    splashAdEntity = new SplashAdEntity();
                    splashAdEntity.img_url = response.body().data.start_ads_list.img_url;
                    splashAdEntity.link_url = response.body().data.start_ads_list.link_url;
                    splashAdEntity.type = response.body().data.start_ads_list.type;
                }
            }

            @Override
            public void onFailure(Call<com.lordenor.qwapp.entity.HttpResult<StartBannerEntity>> call, Throwable t) {

            }
        });
    }

    private void initTimer() {
        // Shows 3 immediately, before the first tick is emitted on the io scheduler.
        timeTv.setText(getResources().getString(R.string.splash_time, 3));
        // interval(0, 1 s) emits 0 at once, then 1 and 2 one second apart. take(3) completes after
        // 2, so the label reads 3, 3, 2, 1 and onCompleted navigates about two seconds after
        // start.
        timeSub = Observable.interval(0, 1, TimeUnit.SECONDS, Schedulers.io())
                .take(3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        super.onNext(aLong);
                        timeTv.setText(getResources().getString(R.string.splash_time, 3 - aLong));
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        gotoDesktopFragment();
                    }
                });
        // Tapping the countdown skips the wait. gotoDesktopFragment cancels timeSub, so the timer
        // cannot navigate afterwards.
        timeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoDesktopFragment();
            }
        });
    }

    private void validateToken() {
        // Requests a device token only when none is stored. Errors are ignored, so startup
        // continues without a token.
        if (TextUtils.isEmpty(UserManager.getInstance().getToken())) {
            tokenSub = RetrofitUtil.createApi(this, DeviceDataService.class)
                    .getDeviceToken(RequestHelper.generateTokenHeader(this))
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseSubscriber<com.lordenor.qwapp.entity.HttpResult>() {
                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(com.lordenor.qwapp.entity.HttpResult httpResult) {
                            try {
                                // data is turned into a string and parsed as JSON. A missing token
                                // key throws JSONException, which is caught and printed.
                                String token = new JSONObject(httpResult.data.toString()).getString("token");
                                UserManager.getInstance().setToken(token);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Navigation step shared by the ad tap, the countdown tap, the countdown end and a successful
     * first-launch result. It cancels the countdown, opens the home screen and then finishes the
     * splash.
     */
    private void gotoDesktopFragment() {
        if (timeSub != null && !timeSub.isUnsubscribed()) {
            timeSub.unsubscribe();
        }
        // When isQingdou is true, the component router opens the school home route, and neither
        // entity nor splashAdEntity is passed on.
        if (new MainServiceImpl().isQingdou()) {
            UIRouter.getInstance().openUri(this,"DDComp://school/home",null);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            if (entity != null) {
                intent.putExtra("extra_Serializable", entity);
            }
            if (splashAdEntity != null && isAdClicked) {
                intent.putExtra("splash", splashAdEntity);
            }
            startActivity(intent);
        }
        // isFinishing prevents a second finish call when the activity is already closing.
        if (!isFinishing())
            finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tokenSub != null && !tokenSub.isUnsubscribed()) {
            tokenSub.unsubscribe();
        }
        if (timeSub != null && !timeSub.isUnsubscribed()) {
            timeSub.unsubscribe();
        }
    }

}
