package com.lordenor.qwapp.entity;

/**
 * Answer to collecting a goods: the id a later delete takes.
 */
public class GoodsCollectEntity {

    /**
     * Kept as text here; GoodsDetailEntity.GoodsInfo.collection_id holds it as an int.
     */
    public String collection_id;
}
