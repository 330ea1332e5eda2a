/*
 * Loads the category home data from CategoryService and reports it to a CategoryLoadBack supplied
 * at construction. initCategoryHomeData builds the service from the Context and asks for the
 * observable. It then subscribes through BaseModel's toSubscribe and returns the Subscription so
 * the caller can hold or cancel it.
 */
package com.lordenor.qwapp.ui.categorys.model;

import android.content.Context;

import com.lordenor.qwapp.api.CategoryService;
import com.lordenor.qwapp.base.BaseModel;
import com.lordenor.qwapp.entity.CategoryHomeEntity;
import com.lordenor.qwapp.entity.HttpResult;
import com.lordenor.qwapp.http.BaseSubscriber;
import com.lordenor.qwapp.http.RetrofitUtil;
import com.lordenor.qwapp.ui.categorys.view.CategoryLoadBack;

import rx.Observable;
import rx.Subscription;

public class CategoryHomeModel extends BaseModel {
    private CategoryLoadBack loadBack;

    public CategoryHomeModel(CategoryLoadBack loadBack) {
        this.loadBack = loadBack;
    }

    /**
     * 获取首页数据
     */
    public Subscription initCategoryHomeData(Context context) {
        CategoryService categoryService = RetrofitUtil.createApi(context, CategoryService.class);

        Observable<HttpResult<CategoryHomeEntity>> observable = categoryService.getCategoryHomeData();

        return toSubscribe(observable, new BaseSubscriber<HttpResult<CategoryHomeEntity>>() {

            @Override
            public void onError(Throwable e) {
                // Errors reach the callback as a message string made by BaseModel.getErrorMsg, not
                // as the Throwable.
                loadBack.onFailure(BaseModel.getErrorMsg(e));
            }

            @Override
            public void onNext(HttpResult<CategoryHomeEntity> categoryHomeEntityHttpResult) {
                // Only the data field of the HttpResult wrapper is passed on.
                loadBack.onSuccess(categoryHomeEntityHttpResult.data);
            }
        });
    }
}
