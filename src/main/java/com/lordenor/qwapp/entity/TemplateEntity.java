/*
 * Holds template ids for four sections, each explicitly initialized to 0, the same as Java's int
 * default.
 */
package com.lordenor.qwapp.entity;

public class TemplateEntity {

    public int sites_template_id = 0;
    public int category_template_id = 0;
    public int cart_template_id = 0;
    public int users_template_id = 0;


}
