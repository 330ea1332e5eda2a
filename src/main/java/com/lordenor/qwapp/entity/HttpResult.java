/*
 * Generic response envelope: a numeric code and a message next to a payload of type T in data.
 */
package com.lordenor.qwapp.entity;

public class HttpResult<T> {
    public String message;
    public int code;
    public T data;
}
