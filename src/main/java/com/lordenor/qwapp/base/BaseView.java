package com.lordenor.qwapp.base;

/**
 *
 * MVP 中View层的基类
 *
 */
public interface BaseView {

}
