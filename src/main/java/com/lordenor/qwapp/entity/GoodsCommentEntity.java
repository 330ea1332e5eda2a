/*
 * Holds one user comment on a goods as a Serializable record, so it can travel inside the
 * Serializable goods detail.
 */
package com.lordenor.qwapp.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A goods comment; the comment lists come in GoodsDetailEntity.comment_list.
 */
public class GoodsCommentEntity {

    public static class Comment implements Serializable {
        public String user_name;
        public String avatar;
        public String rank_name;
        public String region;
        public String user_comment;
        /**
         * ArrayList, unlike the List interface, is itself Serializable.
         */
        public ArrayList<String> comment_img_list;
        public String official_reply;
    }
}
