/*
 * Wraps a single string field, video_analysis_url, from a response.
 */
package com.lordenor.qwapp.entity;

public class VideoEntity {

    public String video_analysis_url;
}
