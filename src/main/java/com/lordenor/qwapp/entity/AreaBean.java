/*
 * Holds one region of the local region database, whether a province, a city or a district, with
 * its id, its parent's id and its name, all filled through setters.
 */
package com.lordenor.qwapp.entity;

/**
 * A province, city or district of the local region database.
 */
public class AreaBean {

    private int region_id;
    private int parent_id;
    /**
     * Stays null until setRegion_name is called.
     */
    private String region_name;

    public int getRegion_id() {
        return region_id;
    }

    public void setRegion_id(int region_id) {
        this.region_id = region_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }
}
