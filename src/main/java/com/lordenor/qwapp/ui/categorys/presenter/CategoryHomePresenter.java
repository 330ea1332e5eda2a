/*
 * Connects a CategoryView to CategoryHomeModel. initCategoryData shows progress and starts the
 * request, and the model calls back into this presenter, which hides progress and passes the data
 * to the view. The presenter registers itself as the model's callback in the constructor and adds
 * each Subscription via addSubscriber.
 */
package com.lordenor.qwapp.ui.categorys.presenter;

import android.content.Context;

import com.lordenor.qwapp.entity.CategoryHomeEntity;
import com.lordenor.qwapp.http.CommonPresenter;
import com.lordenor.qwapp.ui.categorys.model.CategoryHomeModel;
import com.lordenor.qwapp.ui.categorys.view.CategoryLoadBack;
import com.lordenor.qwapp.ui.categorys.view.CategoryView;

/**
 * @Description: 分类Presenter，负责和view和model交互处理逻辑
 */
public class CategoryHomePresenter extends CommonPresenter<CategoryView> implements CategoryLoadBack {

    private CategoryHomeModel categoryHomeModel;

    public CategoryHomePresenter() {
        categoryHomeModel = new CategoryHomeModel(this);
    }

    /**
     * 加载分类数据
     */
    public void initCategoryData(Context context) {
        getMvpView().showProgress();
        addSubscriber(categoryHomeModel.initCategoryHomeData(context));
    }

    @Override
    public void onSuccess(CategoryHomeEntity categoryHomeEntity) {
        getMvpView().hideProgress();
        getMvpView().getDataSuccess(categoryHomeEntity);
    }

    @Override
    public void onFailure(String errorInfo) {
        // Failure only clears the progress indicator started in initCategoryData.
        getMvpView().hideProgress();
    }

}
