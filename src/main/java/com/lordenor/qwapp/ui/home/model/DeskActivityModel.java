/*
 * Sends the version-check and search-keyword requests through Retrofit services wrapped by
 * toSubscribe, and passes each successful payload to the DeskActivityCallBack given at
 * construction. Each method returns the Subscription so the caller can keep and release it. Only
 * onNext is overridden, so request errors stay with BaseSubscriber's own handling and never reach
 * the callback.
 */
package com.lordenor.qwapp.ui.home.model;

import android.content.Context;

import com.lordenor.qwapp.api.VersionService;
import com.lordenor.qwapp.base.BaseModel;
import com.lordenor.qwapp.constant.Canstants;
import com.lordenor.qwapp.entity.HttpResult;
import com.lordenor.qwapp.entity.VersionEntity;
import com.lordenor.qwapp.http.BaseSubscriber;
import com.lordenor.qwapp.http.RetrofitUtil;

import rx.Subscription;

public class DeskActivityModel extends BaseModel {
    public DeskActivityCallBack callBack;

    public DeskActivityModel(DeskActivityCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 获取版本信息
     *
     * @param context
     */
    public Subscription getVersionInfo(Context context) {
        // Copied into a final local so the anonymous subscriber below can use it.
        final Context application = context;
        VersionService dataService = RetrofitUtil.createApi(context, VersionService.class);
        return toSubscribe(dataService.getVersionInfo(),
                new BaseSubscriber<HttpResult<VersionEntity>>() {

                    @Override
                    public void onNext(HttpResult<VersionEntity> entity) {
                        handleVersionInfo(application, entity.data);
                    }
                });
    }

    private void handleVersionInfo(Context context, VersionEntity en) {
        // en must be non-null; "new".equals(...) is null-safe for en.upgrade. For example, a
        // channel name ending in "-xiaomi" suppresses the callback whatever upgrade holds.
        if ((Canstants.CHANNEL_NAME.endsWith("-xiaomi") || "new".equals(en.upgrade))) {
            // 小米渠道或 upgrade 为 "new" 时不提示更新
        } else {
            callBack.onCheckVersionSuccess(en);
        }
    }

    /**
     * 获取搜索词
     *
     * @param context
     */
    public Subscription getSearchKey(Context context) {
        VersionService dataService = RetrofitUtil.createApi(context, VersionService.class);

        return toSubscribe(dataService.getHomeSearchKey(),
                new BaseSubscriber<HttpResult<String>>() {

                    @Override
                    public void onNext(HttpResult<String> result) {
                        // result.data is forwarded even when null; DeskActivityPresenter drops the
                        // null case.
                        callBack.onSearchKeySuccess(result.data);
                    }
                });
    }
}
