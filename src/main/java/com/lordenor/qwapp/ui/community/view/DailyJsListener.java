package com.lordenor.qwapp.ui.community.view;

/**
 * Receives the three link actions that DailyDetailHeader routes from the page (goods, topic and
 * daily), each given the id string from HostJsScope.
 */
public interface DailyJsListener {

    void goodsLinkClick(Object data);
    void topicLinkClick(Object data);
    void dailyLinkClick(Object data);

}
