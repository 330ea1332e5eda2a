/*
 * Paged list of the user's courses, with page counters and SchoolEntity.Course entries.
 */
package com.solvotra.component_school.entity;

import java.util.List;

/**
 * 青岛 我的课程列表数据实体
 */
public class SchoolMyCourseEntity {

    public int c_page_next;
    public int page_total;
    public int c_total;
    public List<SchoolEntity.Course> course_list;
}
