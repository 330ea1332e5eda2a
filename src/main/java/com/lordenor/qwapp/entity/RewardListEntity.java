/*
 * Lists rewards; each Reward names the user and holds the bean amount and the message as Strings.
 */
package com.lordenor.qwapp.entity;

import java.util.List;

public class RewardListEntity {

    public List<Reward> reward_list;

    public static class Reward {
        public String user_id;
        public String other_name;
        public String avatar;
        public String reward_bean;
        public String reward_msg;

    }

}
