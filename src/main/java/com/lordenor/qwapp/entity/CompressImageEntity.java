package com.lordenor.qwapp.entity;

import java.io.File;

/**
 * A compressed image: the source path and the file written.
 */
public class CompressImageEntity {

    public String path;
    /**
     * The written file, separate from path, which keeps the source so each result maps back to its
     * chosen image.
     */
    public File file;
}
