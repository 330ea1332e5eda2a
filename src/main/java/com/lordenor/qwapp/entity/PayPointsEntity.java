/*
 * Holds a balance and a list of Bean options, each an image URL with a bean count, all as Strings.
 */
package com.lordenor.qwapp.entity;

import java.util.List;

public class PayPointsEntity {

    public String balance;
    public List<Bean> list;

    public static class Bean {
        public String bean_img;
        public String bean_number;
    }

}
