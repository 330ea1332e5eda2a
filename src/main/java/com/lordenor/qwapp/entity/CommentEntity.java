package com.lordenor.qwapp.entity;

import java.util.List;

/**
 * The comment the server stored after a post or daily comment was sent.
 */
public class CommentEntity {

    public String id;
    public String other_name;
    public String avatar;
    public String content;
    public List<Picture> pictures;

    /**
     * Empty subclass: a stored comment's pictures have the fields of post pictures.
     */
    public static class Picture extends PostItemEntity.Pictures {
    }
}
