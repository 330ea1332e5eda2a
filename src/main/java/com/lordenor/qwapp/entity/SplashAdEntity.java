/*
 * One splash ad: an image URL, a link URL and a numeric type.
 */
package com.lordenor.qwapp.entity;

import java.io.Serializable;

public class SplashAdEntity implements Serializable {

    public int type;
    public String link_url;
    public String img_url;

}
