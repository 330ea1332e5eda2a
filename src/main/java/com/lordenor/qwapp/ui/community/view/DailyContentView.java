package com.lordenor.qwapp.ui.community.view;

import com.lordenor.qwapp.base.BaseView;
import com.lordenor.qwapp.entity.DailyHomeEntity;

/**
 * What the daily feed screen must handle: progress toggling, a refresh failure, initial and paged
 * data or errors, and a like success identified only by its view id.
 */
public interface DailyContentView extends BaseView{
    void showProgress();

    void hideProgress();

    void refreshError();

    void initDataSuccess(DailyHomeEntity dailyHomeEntity);

    void initDataError(Throwable t);

    void loadMoreDataSuccess(DailyHomeEntity dailyHomeEntity);

    void loadMoreDataError(Throwable t);

    void onPraiseSuccess(int viewId);
}
