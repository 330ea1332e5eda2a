package com.lordenor.qwapp.base;

/**
 *
 * MVP 中model层的基类
 *
 */
public class BaseEntity {
}
