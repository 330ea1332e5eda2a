/*
 * Holds a cart update response and exposes its total_amount and rec_ids_array through
 * SelectGoodsPriceInterface, so callers can read the price and record ids without knowing this
 * concrete type.
 */
package com.lordenor.qwapp.entity;

import java.util.List;

public class UpdateShopCarCountEntity implements SelectGoodsPriceInterface {

    /**
     * total_amount : 98
     * rec_id : 32368
     * rec_ids_array : ["60626"]
     */

    public double total_amount;
    public int rec_id;
    public List<String> rec_ids_array;

    @Override
    public double getPayTotalPrice() {
        return total_amount;
    }

    @Override
    public List<String> getRecIds() {
        return rec_ids_array;
    }
}
