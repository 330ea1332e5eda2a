package com.lordenor.qwapp.entity;

/**
 * The tab counts of the goods comment page.
 */
public class GoodsCommentCountEntity {
    /**
     * The counts come in mixed types: the good and image counts are text, the other two are ints.
     */
    public String good_count;
    public int med_count;
    public int neg_count;
    public String img_count;
}
