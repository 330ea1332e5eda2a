package com.lordenor.qwapp.entity;

import java.io.Serializable;

/**
 * One coupon of the user.
 */
public class CouponsEntity implements Serializable {

    public String bonus_id;
    /**
     * Face value as a double; format it for display instead of printing the raw number.
     */
    public double type_money;
    /**
     * Comma separated lines, e.g. "满100可用,仅限自营".
     */
    public String bonus_description;
    /**
     * Seconds since the epoch, as text.
     */
    public String start_date;
    /**
     * Same format as start_date.
     */
    public String end_date;
    public int is_expiring;
    /**
     * Where "use" leads: 0 nowhere, otherwise a page kind with landing_link.
     */
    public int landing_type;
    /**
     * Only read when landing_type is not 0.
     */
    public String landing_link;
    /**
     * The order the coupon was used on, "0" or empty when unused.
     */
    public String order_id;
    public String unavailable_desc;
    /**
     * Answer of an exchange: 1 usable now, otherwise not usable.
     */
    public int status;

    /**
     * Local: the coupon came in the free-shipping list.
     */
    public boolean isBaoYouQuan;
}
