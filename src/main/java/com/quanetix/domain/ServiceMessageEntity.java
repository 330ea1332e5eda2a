/*
 * Models the reply of the service-info request: a numeric code, a message, and a data block. The
 * data block may carry a goods entry, a topic entry and a daily entry, each holding an id, an
 * image URL and a name or title.
 */
package com.quanetix.domain;

import java.io.Serializable;

public class ServiceMessageEntity implements Serializable {

    public int code;

    public String message;

    public Data data;

    public class Data{

        public GoodInfo goods_info;

        public TopicInfo topic_info;

        public DailyInfo daily_info;
    }

    public class GoodInfo implements Serializable{

        public String goods_id;

        public String goods_name;

        public String img_url;

        public String app_price;

    }

    public class DailyInfo implements Serializable {

        public String daily_id;

        public String img_url;

        public String title;
    }

    public class TopicInfo implements Serializable {

        public String topic_id;

        public String img_url;

        public String title;
    }
}
