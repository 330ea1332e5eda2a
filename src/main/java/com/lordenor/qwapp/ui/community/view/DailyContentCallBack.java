package com.lordenor.qwapp.ui.community.view;

import com.lordenor.qwapp.entity.DailyHomeEntity;

/**
 * Results reported back for the daily feed: initial and paged loads with their failures, a
 * completed like on a given item and view, and a refresh failure.
 */
public interface DailyContentCallBack {

    void onInitSuccess(DailyHomeEntity dailyHomeEntity);

    void onInitFailure(Throwable e);

    void onLoadMoreSuccess(DailyHomeEntity dailyHomeEntity);

    void onLoadMoreFailure(Throwable e);

    void onPraiseSuccess(DailyHomeEntity.DailyHome dailyHome, int viewId);

    void onRefreshError();
}
