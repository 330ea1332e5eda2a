package com.lordenor.qwapp.entity;

import java.util.List;

/**
 * A page of the replies to one daily comment, with the comment itself.
 */
public class DailyCommentReplyEntity {

    public int c_page_next;
    public CommentInfo comment_info;
    public List<ReplyInfo> replies;

    /**
     * Same shape as the comment in the comment list.
     */
    public static class CommentInfo extends DailyCommentsEntity.CommentInfo {
    }

    /**
     * Empty subclass: a reply here has the fields of a reply in the comment list.
     */
    public static class ReplyInfo extends DailyCommentsEntity.ReplyInfo {
    }
}
