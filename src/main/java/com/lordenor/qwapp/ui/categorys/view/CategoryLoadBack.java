/*
 * Callback that carries either a loaded CategoryHomeEntity or a failure message as a string.
 */
package com.lordenor.qwapp.ui.categorys.view;

import com.lordenor.qwapp.entity.CategoryHomeEntity;

/**
 * 分类数据加载回调
 */

public interface CategoryLoadBack {
    void onSuccess(CategoryHomeEntity entity);

    void onFailure(String msg);
}
