package com.lordenor.qwapp.entity;

/**
 * Answer of BBSService.getReplies; no screen reads it (the comment page loads its replies as
 * ReplyEntity).
 */
public class BBSCommentReplyEntity {
}
