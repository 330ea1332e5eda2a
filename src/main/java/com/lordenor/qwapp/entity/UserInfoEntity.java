/*
 * Models the user-centre response: profile details, order counts by status, rank data, an advert
 * item, a customer-service contact and several badge counters. Every class here implements
 * Serializable, and UserManager stores and reloads this object through its file cache. Parsed
 * responses fill the public fields directly, with no logic in between.
 */
package com.lordenor.qwapp.entity;

import java.io.Serializable;

/**
 * 我的界面数据
 */
public class UserInfoEntity implements Serializable {

    /**
     * order_info : {"wait_paying":0,"wait_send":1,"wait_collect":2,"wait_comment":5,"total":7}
     * rank_info : {"rank_name":"普通用户","next_rank_name":"见习版主","discount":100,"shipping_fee":"包邮","max_points":"0"}
     * collection_count : 1
     * notice_count : 3
     * praise_count : 0
     * reply_count : 4
     * orders_count : 0
     * is_sign_in : 0
     * expired_bonus_count : 0
     */

    public Info info;
    public OrderInfo order_info;
    public HomeItem ad_info;
    public RankInfo rank_info;
    public int collection_count;
    /**
     * These three counters are strings while the other counts are ints, so callers must parse them
     * before doing any arithmetic.
     */
    public String notice_count;
    public String praise_count;
    public String reply_count;
    public int orders_count;
    public int is_sign_in;
    public int expired_bonus_count;
    public int is_have_message;//是否有在线客服

    public WeChatKeFu wechat_kefu;

    /**
     * WeChatKeFu, Info, OrderInfo and RankInfo are non-static inner classes, so each instance
     * keeps a hidden reference to its enclosing UserInfoEntity and is serialized together with it.
     */
    public class WeChatKeFu implements Serializable{

        public String wechat_name;

        public String desc;

        public String avatar;


    }

    public class Info implements Serializable {
        /**
         * user_id : 1
         * address_id :
         * sex : 0
         * birthday : 2018-06-08
         * sexual_orientation : 0
         * marriage_status : 1
         * community_sex : 2
         * live_sign :
         * user_label : 0
         * other_name : 添加备注名称
         * info_rogress : 57
         * exp_value : 0
         * rank_name : 普通用户
         * pay_points : 0
         * is_can_post : 1
         * is_support_img : 1
         * sign_in_count : 0
         * rank_points : 0
         */

        public String user_id;
        public String user_name;
        public long address_id;
        public String avatar;
        public String token;
        public int sex;
        public String birthday;
        public int sexual_orientation;
        public int marriage_status;
        public int community_sex;
        public String live_sign;
        public String user_label;
        public String other_name;
        public int info_rogress;
        public int exp_value;
        public String rank_name;
        public int pay_points;
        public int is_can_post;
        public int is_support_img;
        public String mobile_phone;
        public int sign_in_count;
        public String rank_points;
    }

    public class OrderInfo implements Serializable {
        /**
         * wait_paying : 0
         * wait_send : 1
         * wait_collect : 2
         * wait_comment : 5
         * total : 7
         */

        public int wait_paying;
        public int wait_send;
        public int wait_collect;
        public int wait_comment;
        public int total;
    }

    public class RankInfo implements Serializable {
        /**
         * rank_name : 普通用户
         * next_rank_name : 见习版主
         * discount : 100
         * shipping_fee : 包邮
         * max_points : 0
         */

        public String rank_name;
        public String next_rank_name;
        public int discount;
        public String shipping_fee;
        public String max_points;
    }

    /**
     * ad_id : todaysrecommend
     * type : 14
     * goods_price : 仅食1.5元 赶快查看领优惠券
     * subtitle :
     * link_url : {"page":"coupons"}
     * json_data : {"action":"coupon","goods_id":"310175"}
     * position_id : 1
     * main_title : 今日推介
     */
    public static class HomeItem implements Serializable {
        /**
         * HomeItem is static, unlike the other nested classes, so it can be created without an
         * enclosing UserInfoEntity instance.
         */
        public String goods_price;
        public int type;
        /**
         * link_url and json_data are plain strings although the sample lists JSON objects for
         * them, so the reader must parse any structure inside them.
         */
        public String link_url;
        public String json_data;
        public int position_id;
        public String main_title;
        public String img_url;
        public String subtitle;

        public String ad_id;
    }


}
