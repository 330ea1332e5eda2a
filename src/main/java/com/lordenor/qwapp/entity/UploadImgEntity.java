/*
 * Holds an uploaded image key whose toString gives one-element array text.
 */
package com.lordenor.qwapp.entity;

public class UploadImgEntity {

    public String key;

    @Override
    public String toString() {
        // For key abc this returns ["abc"].
        return "[\"" + key + "\"]";
    }
}
