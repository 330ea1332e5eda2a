/*
 * Carries one push message: a title, a description, a numeric type, and two String parameters
 * param1 and param2.
 */
package com.lordenor.qwapp.entity;

import java.io.Serializable;

public class PushEntity implements Serializable {

    public String description;
    public String title;
    public int type;
    public String param1;
    public String param2;
    public String id;

}
