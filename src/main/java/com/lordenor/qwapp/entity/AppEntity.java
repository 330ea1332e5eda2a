package com.lordenor.qwapp.entity;

/**
 * A recommended app with its download state.
 */
public class AppEntity {

    public String app_name;
    public String app_desc;
    public String app_icon;
    public String app_download;

    /**
     * Local download state: progress in percent, -1 not downloaded yet.
     */
    public boolean isDownload;
    /**
     * Starts at -1, so a new entity reads as not downloaded until a progress value is set.
     */
    public int progress = -1;
}
