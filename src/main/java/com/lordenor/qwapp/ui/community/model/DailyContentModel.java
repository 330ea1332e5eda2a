/*
 * Fetches pages of the daily home list for a page type and sends likes, reporting results to
 * DailyContentCallBack. The three load methods call the same getDailyHomeList endpoint and differ
 * only in which callbacks they use. Initial load and refresh both deliver data through
 * onInitSuccess, but a refresh failure calls onRefreshError without the throwable. The API is
 * created in the constructor, and every method then reads the field directly.
 */
package com.lordenor.qwapp.ui.community.model;

import android.content.Context;

import com.lordenor.qwapp.api.DailyServices;
import com.lordenor.qwapp.base.BaseModel;
import com.lordenor.qwapp.entity.DailyHomeEntity;
import com.lordenor.qwapp.entity.HttpResult;
import com.lordenor.qwapp.http.BaseSubscriber;
import com.lordenor.qwapp.http.RetrofitUtil;
import com.lordenor.qwapp.ui.community.view.DailyContentCallBack;

import rx.Subscription;

public class DailyContentModel extends BaseModel{

    private DailyContentCallBack callBack;
    private DailyServices dailyListApi;

    public DailyContentModel(DailyContentCallBack callBack, Context context) {
        this.callBack = callBack;
        // Creating the API here guarantees dailyListApi is non-null for every later call.
        dailyListApi = createDailyService(context);
    }

    public Subscription initDailyContentData(String pageType,int page){

        return toSubscribe(dailyListApi.getDailyHomeList(pageType,page), new BaseSubscriber<HttpResult<DailyHomeEntity>>() {
            @Override
            public void onError(Throwable e) {
                callBack.onInitFailure(e);

            }

            @Override
            public void onNext(HttpResult<DailyHomeEntity> dailyHomeEntityHttpResult) {
                callBack.onInitSuccess(dailyHomeEntityHttpResult.data);
            }
        });
    }

    public Subscription refreshDailyContentData(String pageType,int page){

        return toSubscribe(dailyListApi.getDailyHomeList(pageType,page), new BaseSubscriber<HttpResult<DailyHomeEntity>>() {
            @Override
            public void onNext(HttpResult<DailyHomeEntity> dailyHomeEntityHttpResult) {

                // The same callback as the initial load is used, so the receiver cannot tell a
                // refresh from a first load by the callback alone.
                callBack.onInitSuccess(dailyHomeEntityHttpResult.data);
            }

            @Override
            public void onError(Throwable e) {
                callBack.onRefreshError();
            }
        });
    }


    public Subscription loadMoreDailyContentData(String pageType,int page) {
        return toSubscribe(dailyListApi.getDailyHomeList(pageType,page), new BaseSubscriber<HttpResult<DailyHomeEntity>>() {
            @Override
            public void onError(Throwable e) {
                callBack.onLoadMoreFailure(e);

            }

            @Override
            public void onNext(HttpResult<DailyHomeEntity> dailyHomeEntityHttpResult) {
                callBack.onLoadMoreSuccess(dailyHomeEntityHttpResult.data);
            }
        });

    }

    /**
     * Acts only when is_praise is 2. Otherwise it sends nothing and returns null, so callers must
     * allow a null Subscription.
     */
    public Subscription getLikeOrHateData(final DailyHomeEntity.DailyHome item,final int position) {
        if (item.is_praise == 2) {
            // The request uses dailyCollection with the item id and the arguments 2 and 1. A
            // failure is ignored, which leaves the item unchanged and calls no callback.
            return toSubscribe(dailyListApi.dailyCollection(item.id,2,1), new BaseSubscriber<HttpResult>() {
                @Override
                public void onError(Throwable e) {
                }
                @Override
                public void onNext(HttpResult httpResult) {
                    // The item is updated in place, so for example a count of 5 becomes 6 and the
                    // state becomes 1. The callback gets the position of the row to redraw.
                    item.is_praise = 1;
                    item.praise_count++;
                    callBack.onPraiseSuccess(item,position);
                }
            });
        }

        return null;
    }


    private DailyServices createDailyService(Context context) {
        // This method is called only from the constructor, where the field is still null.
        if (dailyListApi == null) {
            dailyListApi = RetrofitUtil.createApi(context,DailyServices.class);
        }
        return dailyListApi;
    }
}
