/*
 * Runs a user settings screen that shows cache size, a toggle for the b是否高清图片 preference, a
 * version check and logout, and opens help, feedback, HTML pages, login and user info.
 * onCreateView binds views and sets login-dependent visibility, then initData prepares the version
 * request and starts an io-thread task that posts the summed cache size to the UI once storage
 * permission is answered. The isRun flag, shared by that task and onClick, holds back clearing
 * until the size is known. The cache label's text then tells onClick whether anything is left to
 * clear.
 */
package com.lordenor.qwapp.ui.user;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.solvotra.permission.DeniedAction;
import com.solvotra.permission.RuntimeRationale;
import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.VersionEntity;
import com.lordenor.qwapp.http.BaseSubscriber;
import com.lordenor.qwapp.manager.PreferenceManager;
import com.lordenor.qwapp.manager.UserManager;
import com.lordenor.qwapp.network.LoadData;
import com.lordenor.qwapp.network.SimpleLoadListener;
import com.lordenor.qwapp.ui.HtmlFragment;
import com.lordenor.qwapp.ui.home.SplashActivity;
import com.lordenor.qwapp.widget.dialog.AppUpdateDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;
import com.selsaza.core.utils._Files;
import com.selsaza.core.utils._Strings;
import com.selsaza.core.utils._Systems;

import rx.Observable;
import rx.schedulers.Schedulers;

public class UserMoreFragment extends _BaseFragment {

    /**
     * onClick compares this label's text with "0 KB" to decide whether clearing is needed, so the
     * exact text matters.
     */
    @BindView(R.id.tv_cache)
    TextView cacheTv;

    @BindView(R.id.tv_exit)
    TextView exitTv;

    /**
     * Its checked state is always the inverse of the stored b是否高清图片 value.
     */
    @BindView(R.id.iv_mobile)
    public ToggleButton mobileIv;

    @BindView(R.id.tv_update)
    TextView appUpdateTv;

    /**
     * A fresh builder is made on each clear-cache or logout tap; the field only holds the latest
     * one.
     */
    AlertDialog.Builder builder;

    /**
     * Created on the first logout tap and reused afterwards, so its listener is attached only
     * once.
     */
    LoadData<Void> exitData;

    /**
     * The request is sent only when the update row is tapped; its result goes to the listener set
     * in initData.
     */
    LoadData<VersionEntity> versionData;

    private AppUpdateDialog appUpdateDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_user_more, container, false);
        ButterKnife.bind(this, rootView);
        // The logout entry is visible only while a user is logged in.
        if (_isUserLogin()) {
            exitTv.setVisibility(View.VISIBLE);
        } else {
            exitTv.setVisibility(View.GONE);
        }
        // The fragment must be given an arguments Bundle, since getArguments() is read directly;
        // without a true "extra_boolean" the recommend section keeps its layout visibility.
        if (getArguments().getBoolean("extra_boolean", false)) {
            recommendV.setVisibility(View.VISIBLE);
        }

        // initData touches bound views, so it must run after ButterKnife.bind.
        initData();
        return rootView;
    }

    private void initData() {
        // With the default false stored, the toggle starts checked; a stored true leaves it
        // unchecked.
        mobileIv.setChecked(!PreferenceManager.getBoolean(PreferenceManager.PreKey.b是否高清图片, false));
        versionData = new LoadData<>(LoadData.Api.获取版本号, this);
        appUpdateDialog = new AppUpdateDialog(getActivity());
        versionData._setOnLoadingListener(new SimpleLoadListener<VersionEntity>() {
            @Override
            public void onLoadComplete(LoadData.Api api, HttpRequest<Object> stringHttpRequest, HttpResult<VersionEntity> t) {
                VersionEntity en = t.getData();

                // An upgrade value of "new" only updates the label with the app's version name;
                // any other value fills the update dialog with the returned entity and shows it.
                if ("new".equals(en.upgrade)) {
                    appUpdateTv.setText("已是最新版本 V" + _Systems.getAppVersionName(getActivity()));
                } else {
                    appUpdateDialog.init(en);
                    appUpdateDialog.show();
                }
            }
        });
        // A single item is emitted on an io thread so the permission request and the size sum
        // start off the main thread.
        Observable.just(1).subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        super.onNext(integer);
                        // Set before permission is asked, so a clear tap during the calculation
                        // gets a wait toast instead of a confirmation dialog.
                        isRun = true;
                        AndPermission.with(getContext())
                                .runtime()
                                .permission(Permission.Group.STORAGE)
                                .onGranted(permissions -> {
                                    // Sizes of the three cache locations are summed, for example
                                    // 2048 + 0 + 1024 gives 3072 bytes, which _Strings.toFileSize
                                    // formats for the label.
                                    long length = 0;
                                    length += _Files.getFileSize(PreferenceManager.imageCache);
                                    length += _Files.getFileSize(PreferenceManager.logFile);
                                    length += _Files.getFileSize(PreferenceManager.tempFile);
                                    final long len = length;
                                    isRun = false;
                                    // A total of zero or less shows the literal "0 KB", the same
                                    // text onClick treats as already cleared.
                                    if (length <= 0) {
                                        // Posting to the main looper keeps the TextView update on
                                        // the UI thread, and the getActivity check skips it once
                                        // the fragment is detached.
                                        new Handler(Looper.getMainLooper()).post(
                                                () -> {
                                                    if (getActivity() != null) {
                                                        cacheTv.setText("0 KB");
                                                    }
                                                }
                                        );
                                    } else {
                                        new Handler(Looper.getMainLooper()).post(
                                                () -> {
                                                    if (getActivity() != null) {
                                                        cacheTv.setText(_Strings.toFileSize(len));
                                                    }
                                                }
                                        );

                                    }
                                })
                                .onDenied(data -> {
                                    // When storage permission is denied, the label is set to "0
                                    // KB", so a later clear tap reports the cache as already
                                    // cleared.
                                    isRun = false;
                                    new Handler(Looper.getMainLooper()).post(
                                            () -> {
                                                if (getActivity() != null) {
                                                    cacheTv.setText("0 KB");
                                                }
                                            }
                                    );

                                }).start();
                    }
                });

    }

    @OnClick({R.id.layout_userInfo, R.id.tv_problem, R.id.layout_phone, R.id.tv_feedback
            , R.id.layout_update, R.id.tv_xieyi, R.id.tv_yinsi, R.id.tv_exit
            , R.id.layout_clearCache, R.id.tv_aboutUs, R.id.layout_mobile, R.id.tv_recommend})
    public void onClick(final View v) {
        // Only the ids listed in @OnClick reach this switch, and each has its own case.
        switch (v.getId()) {
            case R.id.tv_recommend:
                startActivityForFragment(AppRecommendFragment.class, null);
                break;
            case R.id.layout_mobile:
                // The stored value is flipped and read again, so the toggle stays its inverse:
                // stored false becomes true and the toggle goes from checked to unchecked.
                PreferenceManager.putBoolean(PreferenceManager.PreKey.b是否高清图片, !PreferenceManager.getBoolean(PreferenceManager.PreKey.b是否高清图片, false));
                mobileIv.setChecked(!PreferenceManager.getBoolean(PreferenceManager.PreKey.b是否高清图片, false));
                break;
            case R.id.layout_userInfo:
                // A guest gets a toast and the login screen; a logged-in user opens user info for
                // a result that onActivityResult handles.
                if (!_isUserLogin()) {
                    _showToast("请先登录");
                    startActivityForFragment(UserLoginFragment.class, null);

                } else {
                    startActivityForFragmentForResult(UserInfoFragment.class, null, REQUEST_USER_INFO_ID);
                }
                break;
            case R.id.layout_clearCache:
                // There are three outcomes: still calculating gives a wait toast, a "0 KB" label
                // gives a cleared toast, and otherwise a confirmation dialog opens.
                if (isRun) {
                    _showToast("请稍等...正在计算缓存大小");
                } else if (cacheTv.getText().toString().equals("0 KB")) {
                    _showToast("缓存已清除");
                } else {
                    // Above API level 13 the builder gets theme argument 3; on older levels the
                    // default constructor is used.
                    if (Build.VERSION.SDK_INT > 13) {
                        builder = new AlertDialog.Builder(v.getContext(), 3);
                    } else {
                        builder = new AlertDialog.Builder(v.getContext());
                    }
                    builder.setTitle(getActivity().getResources().getString(R.string.setting_cleancache_info))
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // A progress dialog is shown around the three deletions, and
                                    // the label is reset to "0 KB" so the next tap reports the
                                    // cache as cleared.
                                    ProgressDialog p = new ProgressDialog(getActivity());
                                    p.show();
                                    _Files.deleteFile(PreferenceManager.imageCache);
                                    _Files.deleteFile(PreferenceManager.logFile);
                                    _Files.deleteFile(PreferenceManager.tempFile);
                                    cacheTv.setText("0 KB");
                                    p.cancel();
                                }
                            })
                            .create().show();


                }
                break;
            case R.id.tv_problem:
                startActivityForFragment(HelpFragment.class, null);
                break;
            case R.id.layout_phone:
                // The dialer opens only after CALL_PHONE is granted; RuntimeRationale handles the
                // rationale and DeniedAction handles a refusal.
                AndPermission.with(getContext())
                        .runtime()
                        .permission(Permission.CALL_PHONE)
                        .rationale(new RuntimeRationale())
                        .onGranted(permissions -> {
                            StatService.onEvent(v.getContext(), "callPhone", "客服电话");
                            // ACTION_DIAL opens the dialer with the number filled in; the user
                            // still has to place the call.
                            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
                            startActivity(callIntent);
                        })
                        .onDenied(new DeniedAction(getContext()))
                        .start();
                break;
            case R.id.tv_feedback:
                startActivityForFragment(OnlineServiceFragment.class, null);
                break;
            case R.id.tv_xieyi:
                // The agreement, privacy and about pages all open HtmlFragment and differ only in
                // the "extra_Integer" value it receives.
                Bundle bundle_xy = new Bundle();
                bundle_xy.putInt("extra_Integer", 10087);
                startActivityForFragment(HtmlFragment.class, bundle_xy);
                break;
            case R.id.tv_yinsi:
                Bundle bundle1_ys = new Bundle();
                bundle1_ys.putInt("extra_Integer", 10086);
                startActivityForFragment(HtmlFragment.class, bundle1_ys);
                break;
            case R.id.tv_aboutUs:
                Bundle bundle = new Bundle();
                bundle.putInt("extra_Integer", 4);
                startActivityForFragment(HtmlFragment.class, bundle);
                break;
            case R.id.layout_update:
                // Each tap sends a new version request, handled by the listener from initData.
                versionData._loadData();
                break;
            case R.id.tv_exit:
                // The listener runs after a successful logout request and restarts the app from
                // the splash screen.
                if (exitData == null) {
                    exitData = new LoadData<>(LoadData.Api.退出登录, this);
                    exitData._setOnLoadingListener(new SimpleLoadListener<Void>() {
                        @Override
                        public void onLoadComplete(LoadData.Api api, HttpRequest<Object> stringHttpRequest, HttpResult<Void> t) {
                            // On success the local login state is cleared, the app starts again
                            // from the splash screen and this activity is finished.
                            UserManager.getInstance().exitLogin(getActivity());
                            startActivity(Intent.makeRestartActivityTask(new ComponentName(getActivity(), SplashActivity.class)));
                            getActivity().finish();
                        }
                    });
                }
                // The confirmation always appears; the logout request is sent only from its
                // positive button.
                builder = new AlertDialog.Builder(getActivity(), 3);
                builder.setTitle(getActivity().getResources().getString(R.string.setting_logoff_info))
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                exitData._loadData();
                            }
                        })
                        .create().show();
                break;
        }
    }

    /**
     * It serves as the request code when opening user info and as the case label in
     * onActivityResult; a final field with a constant initializer counts as a constant, so the
     * switch compiles.
     */
    public final int REQUEST_USER_INFO_ID = 10004;

    @BindView(com.solvotra.chunxiao.R.id.layout_recommend)
    View recommendV;

    /**
     * Written by the io-thread task and read by onClick; true from when the size task starts until
     * a permission callback ends.
     */
    private boolean isRun;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_USER_INFO_ID:
                // Only an OK result while the user is still logged in is passed on, by setting
                // RESULT_OK on the host activity; other request codes are ignored.
                if (resultCode != Activity.RESULT_OK || !_isUserLogin()) {
                    return;
                }
                getActivity().setResult(Activity.RESULT_OK);
                break;
        }
    }
}
