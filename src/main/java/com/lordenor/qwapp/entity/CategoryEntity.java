package com.lordenor.qwapp.entity;

/**
 * Answer of CategoryService.getCategory; no screen reads it (the category screens use
 * CategoryHomeEntity).
 */
public class CategoryEntity {
}
