/*
 * Holds login state, contact numbers and images, display flags and the cart count; channel_show
 * starts at 0, the same as an unset int.
 */
package com.lordenor.qwapp.entity;

public class TokenBaseEntity {


    public int is_login;
    public String pb_number;
    public String pb_bg_img;
    public String wx_number;
    public String wx_icon_img;
    public String wx_number_name;
    public int apps_show;
    public int channel_show = 0;
    public int carts_count;

}
