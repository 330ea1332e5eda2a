/*
 * Exposes a total price and a list of record ids as Strings; ShoppingListEntity implements it.
 */
package com.lordenor.qwapp.entity;

import java.util.List;

public interface SelectGoodsPriceInterface {
	public double getPayTotalPrice();

	public List<String> getRecIds();

}
