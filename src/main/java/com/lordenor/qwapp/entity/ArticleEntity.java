package com.lordenor.qwapp.entity;

/**
 * A post draft kept in the local database.
 */
public class ArticleEntity {

    /**
     * Key of the draft in the local database.
     */
    public String id;
    public String title;
    /**
     * The editor's HTML.
     */
    public String content;
    /**
     * Milliseconds since the epoch.
     */
    public long time;
}
