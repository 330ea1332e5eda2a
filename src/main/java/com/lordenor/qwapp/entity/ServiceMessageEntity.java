/*
 * Bundles goods, topic and daily info, each in its own Serializable inner class.
 */
package com.lordenor.qwapp.entity;

import java.io.Serializable;

public class ServiceMessageEntity implements Serializable {

    public GoodInfo goods_info;
    public TopicInfo topic_info;
    public DailyInfo daily_info;

    /**
     * These nested classes are not static, so each instance holds a reference to its enclosing
     * ServiceMessageEntity, and Java-serializing one writes that outer object too.
     */
    public class GoodInfo implements Serializable {
        public String  goods_id;
        public String  goods_name;
        public String  img_url;
        public String  app_price;

    }
    public class TopicInfo implements Serializable{

        public String  topic_id;
        public String  title;
        public String  img_url;
    }

    public class DailyInfo implements Serializable{
        public String  daily_id;
        public String  title;
        public String  img_url;
    }
}
