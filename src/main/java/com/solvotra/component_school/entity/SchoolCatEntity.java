/*
 * Category page result holding courses that reuse SchoolEntity.Course, id/name tags and category
 * id/name pairs, mapped from response keys.
 */
package com.solvotra.component_school.entity;

import java.util.List;

public class SchoolCatEntity {
    public List<SchoolEntity.Course> course_list;
    public List<Tag> extend_list;

    public static class Tag {
        public int id;
        public String name;
    }

    public List<Category> cat_list;

    public static class Category {
        public int cat_id;
        public String cat_name;
    }
}
