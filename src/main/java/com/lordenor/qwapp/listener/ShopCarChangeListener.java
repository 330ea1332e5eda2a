/*
 * A single-method callback that receives a changed cart total as a string.
 */
package com.lordenor.qwapp.listener;

public interface ShopCarChangeListener {
    void numChange(String total);
}
