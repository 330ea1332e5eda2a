/*
 * Holds the version-check fields as raw strings, and callers parse them.
 */
package com.lordenor.qwapp.entity;

public class VersionEntity {

    public String version;
    public String upgrade;
    public String upgrade_msg;
    public String android_url;
    public String patch;
}
