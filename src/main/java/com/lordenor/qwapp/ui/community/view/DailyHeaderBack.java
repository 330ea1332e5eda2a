package com.lordenor.qwapp.ui.community.view;

import com.lordenor.qwapp.entity.DailyDetailEntity;

/**
 * Single callback that delivers a DailyDetailEntity to its implementer.
 */
public interface DailyHeaderBack {

    void getDailyHeaderBack(DailyDetailEntity dailyDetailEntity);
}
