package com.lordenor.qwapp.entity;

/**
 * City name already includes the province, e.g. 广东  广州.
 */
public class WarehouseEntity {

    /**
     * warehouse_city_name : 广东  广州
     * warehouse_province_name : 广东
     */

    public String warehouse_city_name;
    public String warehouse_province_name;
    public String t;
}
