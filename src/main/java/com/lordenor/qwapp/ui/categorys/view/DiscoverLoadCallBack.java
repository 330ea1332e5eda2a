/*
 * Callback that delivers a loaded HomeCategoryEntity, or the Throwable when loading fails.
 */
package com.lordenor.qwapp.ui.categorys.view;

import com.lordenor.qwapp.entity.HomeCategoryEntity;

/**
 * 发现页面数据加载回调
 */

public interface DiscoverLoadCallBack {

    void onSuccess(HomeCategoryEntity entity);

    void onFailure(Throwable e);

}
