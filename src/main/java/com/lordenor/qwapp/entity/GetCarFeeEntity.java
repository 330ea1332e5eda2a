package com.lordenor.qwapp.entity;

import java.util.List;

/**
 * The cart total after the selection changed, with the selected record ids (as in
 * UpdateShopCarCountEntity).
 */
public class GetCarFeeEntity implements SelectGoodsPriceInterface {

    /**
     * The total of the selected records only, as a double; format it before showing.
     */
    public double total_amount;
    /**
     * The ids, as text, of the records selected now; getRecIds hands them on.
     */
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
