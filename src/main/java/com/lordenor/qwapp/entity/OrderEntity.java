/*
 * Describes an order by id, serial, amount and two PayWayEntity lists, one for default and one for
 * other payment options.
 */
package com.lordenor.qwapp.entity;

import java.io.Serializable;
import java.util.List;

public class OrderEntity implements Serializable {

	public String order_id;
	public String order_sn;
	public double order_amount;
	public List<PayWayEntity> default_order_payment;
	public List<PayWayEntity> other_order_payment;

}
