/*
 * Reward result with bean count, message and avatar, all as Strings.
 */
package com.lordenor.qwapp.entity;

public class RewardSuccessEntity {

    public String bean_number;
    public String reward_msg;
    public String avatar;

}
