package com.lordenor.qwapp.entity;

/**
 * The user's delivery address. province/city/district are region ids, the *_text fields their
 * names.
 */
public class AddressEntity {

    public String address_id;
    public String consignee;
    public String mobile;
    /**
     * Each id goes with its *_text name; changing a region means updating both fields of the pair.
     */
    public String province;
    public String province_text;
    public String city;
    public String city_text;
    public String district;
    public String district_text;
    public String address;
}
