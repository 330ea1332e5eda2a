package com.lordenor.qwapp.ui.community.view;

import com.lordenor.qwapp.entity.DailyHomeEntity;

/**
 * Click callback for a like control, passing the feed item and the id of the view that was
 * clicked.
 */
public interface PraiseBtnListener {

    void onClick(DailyHomeEntity.DailyHome dailyHome, int viewId);
}
