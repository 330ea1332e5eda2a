package com.lordenor.qwapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The goods detail page (also the comment pages, which fill comment_list and page_total). Passed
 * whole to the deposit, service-chat and comment screens as "extra_Serializable".
 */
public class GoodsDetailEntity implements Serializable {

    /**
     * Every field type, nested ones included, must stay Serializable, or passing the whole entity
     * as "extra_Serializable" fails.
     */
    public GoodsInfo goods_info;
    public List<String> goods_gallery;
    /**
     * Shown as text in the "$" placeholder of the comment title.
     */
    public String comment_count;
    /**
     * Only the comment pages fill this list and page_total, the number of comment pages.
     */
    public List<GoodsCommentEntity.Comment> comment_list;
    public int page_total;
    public List<String> promotion_list;
    public List<String> gift_list;
    public BonusInfo bonus_info;
    public SignEntity.Item goods_float_ad;
    public int package_total;
    public Package package_info;
    public List<Recommend> recommend_goods;
    /**
     * WeChat mini-program share: program id, page path and the web page fallback.
     */
    public String xcx_id;
    public String xcx_path;
    public String web_path;

    public static class GoodsInfo implements Serializable {
        public String goods_id;
        public String goods_sn;
        public String goods_name;
        public String seller_note;
        /**
         * Prices are text; the readers parse app_price as a double.
         */
        public String app_price;
        public String user_price;
        public String market_price;
        /**
         * Unlike the text prices above, the deposit is already a number.
         */
        public double deposit;
        public String sold_num;
        public int pay_points;
        /**
         * Seconds left of the special offer; 0 when there is none.
         */
        public long remaining_time;
        public int is_special;
        public int special_type;
        public int special_id;
        public int zt_id;
        public int referer_type;
        /**
         * The attribute id of a goods with one spec; 0 when a spec must be chosen.
         */
        public int goods_attr;
        /**
         * 1 collected, 2 not collected.
         */
        public int is_collection;
        /**
         * The id to delete the collection with. It is an int here but text in GoodsCollectEntity.
         */
        public int collection_id;
        public int is_free_shipping;
        public int hot;
        public String easemob_url;
    }

    /**
     * One coupon type.
     */
    public static class Bonus implements Serializable {
        public String type_id;
        public String type_name;
        /**
         * The amount, due days and dates come as text; parse them before doing arithmetic or
         * comparing.
         */
        public String type_money;
        public String bonus_description;
        public String due_days;
        public String use_start_date;
        public String use_end_date;
    }

    /**
     * The coupons of the goods, as in ShoppingListEntity.Bonus: those still to receive and those
     * already received.
     */
    public static class BonusInfo implements Serializable {
        public List<Bonus> can_receive;
        public List<Bonus> already_receive;
    }

    public static class Package implements Serializable {
        public String package_id;
        public String package_name;
        public String package_price;
        public String package_discount;
        public List<Goods> goods_list;

        public static class Goods implements Serializable {
            public String goods_id;
            public String goods_name;
            public String goods_img;
            public String goods_price;
        }
    }

    public static class Recommend implements Serializable {
        public String goods_id;
        public String goods_name;
        public String goods_img;
        public String app_price;
    }
}
