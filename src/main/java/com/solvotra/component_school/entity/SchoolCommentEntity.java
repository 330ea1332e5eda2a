/*
 * Paged comment list; field names, including commnt_list, must match the response keys exactly as
 * spelled.
 */
package com.solvotra.component_school.entity;

import java.util.List;

/**
 * 青岛评论列表数据实体
 */
public class SchoolCommentEntity {

    public int c_page_next;
    public int page_total;
    public int c_total;
    public List<SchoolDetailEntity.Comment> commnt_list;
}
