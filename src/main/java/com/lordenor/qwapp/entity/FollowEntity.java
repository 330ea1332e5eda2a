package com.lordenor.qwapp.entity;

/**
 * Answer to a follow: the id of the new follow record, which an unfollow sends back.
 */
public class FollowEntity {
    /**
     * Keep this id: an unfollow needs it, not the user id.
     */
    public String id;
}
