package com.lordenor.qwapp.entity;

/**
 * Answer of CategoryService.getVersion; no screen reads it.
 */
public class CategoryVersionEntity {
}
