/*
 * View contract for the discover page: it receives a HomeCategoryEntity on success or a Throwable
 * on failure, plus hooks to show and hide progress.
 */
package com.lordenor.qwapp.ui.categorys.view;

import com.lordenor.qwapp.base.BaseView;
import com.lordenor.qwapp.entity.HomeCategoryEntity;

/**
 * 发现页面View
 */

public interface DiscoverHomeView extends BaseView{

    void getDiscoverDataSuccess(HomeCategoryEntity entity);

    void getDiscoverDataError(Throwable e);

    void showProgress();

    void hideProgress();

}
