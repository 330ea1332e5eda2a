/*
 * Wraps the hot search terms as plain strings; the list is null when the parser does not fill it.
 */
package com.lordenor.qwapp.entity;

import java.util.List;

public class HotTagEntity {

    public List<String> hot_search;

}
