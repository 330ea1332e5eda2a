/*
 * Holds one page of messages and exposes it through IPageData. getTotalPageCount reports
 * page_total and getListData returns the message_list field itself, so a caller gets null when the
 * list was never filled.
 */
package com.lordenor.qwapp.entity;

import com.selsaza.core.interfaces.IPageData;

import java.util.List;

public class MessageEntity implements IPageData<MessageEntity.MessageListBean> {

    /**
     * c_total is not part of the IPageData methods, so callers have to read it directly.
     */
    public int c_total;
    public int page_total;
    public List<MessageListBean> message_list;

    @Override
    public int getTotalPageCount() {
        return page_total;
    }

    @Override
    public List<MessageListBean> getListData() {
        return message_list;
    }

    /**
     * Ids and flags such as is_read are Strings, while community_sex is an int.
     */
    public static class MessageListBean {
        public String id;
        public int community_sex;
        public String user_id;
        public String message;
        public String type;
        public String type_value;
        public String to_user_id;
        public String topic_id;
        public String created_at;
        public String user_avatar;
        public String is_read;
        public String link_type;
        public String me_msg;
        public String to_me_msg;
        public String user_label;
    }

}
