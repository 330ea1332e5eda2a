package com.lordenor.qwapp.entity;

/**
 * The daily article page; content is HTML.
 */
public class DailyDetailEntity {

    /**
     * The article is nested under info, in the shape of a list item.
     */
    public DailyHomeEntity.DailyHome info;
}
