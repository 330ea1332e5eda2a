package com.lordenor.qwapp.entity;

import java.util.List;

/**
 * The specs (standard) and the parameter table of a goods.
 */
public class GoodsPropertyEntity {

    public Standard standard;
    public List<Parameter> parameter;

    public static class Standard {
        public List<Item> standard_list;
    }

    /**
     * One spec: its name (attr_value), picture and prices, as text.
     */
    public static class Item {
        public String goods_attr_id;
        public String attr_value;
        public String attr_pic;
        /**
         * Prices are text, as elsewhere in the goods entities.
         */
        public String attr_price;
        public String user_price;
    }

    public static class Parameter {
        /**
         * One row of the parameter table: a name and its value.
         */
        public String attr_name;
        public String attr_value;
    }
}
