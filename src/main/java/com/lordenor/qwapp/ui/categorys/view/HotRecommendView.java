/*
 * View contract for the hot recommendation page, with only a success callback that carries
 * HomeCategoryEntity data.
 */
package com.lordenor.qwapp.ui.categorys.view;

import com.lordenor.qwapp.base.BaseView;
import com.lordenor.qwapp.entity.HomeCategoryEntity;

/**
 * 热门推荐页面
 */

public interface HotRecommendView extends BaseView{

    void getDataSuccess(HomeCategoryEntity data);

}
