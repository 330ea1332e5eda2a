/*
 * Tab page data: the tab types, top ads and a paged course list; Type also serves as
 * SchoolEntity's free_nav.
 */
package com.solvotra.component_school.entity;

import java.util.List;

/**
 * 青岛 分类标签页数据实体
 */
public class SchoolTypeEntity {
    public java.util.List<Type> type_list;

    public static class Type {
        public int id;
        public String name;
    }

    public int c_page_next;
    public List<SchoolEntity.Ad> top_ads;
    public List<SchoolEntity.Course> course_list;
    public int page_total;
    public int c_total;
}
