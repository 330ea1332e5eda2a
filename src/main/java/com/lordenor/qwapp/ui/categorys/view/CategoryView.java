/*
 * View contract for the category screen: it receives the loaded CategoryHomeEntity or the
 * Throwable on failure, and shows or hides progress.
 */
package com.lordenor.qwapp.ui.categorys.view;

import com.lordenor.qwapp.base.BaseView;
import com.lordenor.qwapp.entity.CategoryHomeEntity;

/**
 * 分类展示View
 */

public interface CategoryView extends BaseView{

    void getDataSuccess(CategoryHomeEntity entity);

    void getDataError(Throwable e);

    void showProgress();

    void hideProgress();

}
