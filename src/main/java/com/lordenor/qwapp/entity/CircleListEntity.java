package com.lordenor.qwapp.entity;

import com.selsaza.core.interfaces.IPageData;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the community circles.
 */
public class CircleListEntity implements IPageData<CircleListEntity.CircleListBean> {

    public int page_total;
    /**
     * The rows of this page, as getListData returns them.
     */
    public List<CircleListBean> circle_list;

    @Override
    public int getTotalPageCount() {
        return page_total;
    }

    @Override
    public List<CircleListBean> getListData() {
        return circle_list;
    }

    /**
     * Serializable: the chosen circle is handed back to the post editor in an Intent.
     */
    public static class CircleListBean implements Serializable {
        /**
         * Every field must stay Serializable, here strings and an int, for the bean to travel in
         * the Intent.
         */
        public String id;
        public String title;
        public String sub_title;
        public String img_cover;
        /**
         * 0 not hot.
         */
        public int is_hot;
    }
}
