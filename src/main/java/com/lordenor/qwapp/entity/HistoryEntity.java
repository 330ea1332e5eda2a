package com.lordenor.qwapp.entity;

/**
 * A browsed goods kept in the local history database, or (date set) a day heading of the list.
 */
public class HistoryEntity {

    public String goods_id;
    public String goods_name;
    public String img_url;
    public String app_price;
    public String sold_num;
    public String comment_count;
    /**
     * When it was browsed, in milliseconds.
     */
    public long current;
    /**
     * Set only on the day heading rows; goods rows leave it null.
     */
    public String date;
}
