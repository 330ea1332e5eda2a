/*
 * Carries a single link_url for a topic.
 */
package com.lordenor.qwapp.entity;

public class TopicEntity {


    public String link_url;





}
