package com.lordenor.qwapp.entity;

/**
 * Answer to a reply sent under a community comment; the screen only shows the message and reloads.
 */
public class CommentReplyEntity {
}
