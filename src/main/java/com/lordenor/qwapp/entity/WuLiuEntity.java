/*
 * Holds a list of entries, each pairing a time string with content.
 */
package com.lordenor.qwapp.entity;

import java.util.List;

/**
 * 物流
 */
public class WuLiuEntity {


    public List<Item> data;

    public static class Item {
        public String time;
        public String content;
    }

}
