package com.lordenor.qwapp.entity;

import java.util.List;

/**
 * The detail images of a goods and its video (empty vedio_url when there is none).
 */
public class GoodsImageVideoEntity {

    public String vedio_url;
    public List<ImageUrls> url_list;

    /**
     * An image with its size in pixels (0 when unknown).
     */
    public static class ImageUrls {
        public String img_url;
        /**
         * The field name must match the JSON key exactly as spelled; Gson maps by field name, so
         * renaming it loses the value.
         */
        public int img_with;
        public int img_height;
    }
}
