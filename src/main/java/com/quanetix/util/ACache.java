/*
 * Keeps strings and serialized objects on disk, one file per key under the app's cache folder in
 * ACache. get hands out one shared instance per folder path. Its synchronized methods serialize
 * every read and write on that instance. Each put overwrites the key's file, and a read that finds
 * no file or fails returns null.
 */
package com.quanetix.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * A small key-value cache on disk (the app's cache folder, so the system may clear it): one file
 * per key, holding either a string or a serialized object.
 */
public class ACache {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Maps a folder's absolute path to its one instance, so every caller passing any Context of
     * the app gets the same object and the same lock.
     */
    private static final Map<String, ACache> INSTANCES = new HashMap<>();

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        synchronized (INSTANCES) {
            ACache cache = INSTANCES.get(dir.getAbsolutePath());
            if (cache == null) {
                cache = new ACache(dir);
                INSTANCES.put(dir.getAbsolutePath(), cache);
            }
            return cache;
        }
    }

    public synchronized void put(String key, String value) {
        try (FileOutputStream out = new FileOutputStream(fileOf(key))) {
            // The string is written as UTF-8 bytes, which getAsString decodes with the same
            // charset.
            out.write(value.getBytes(UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized void put(String key, Serializable value) {
        File file = fileOf(key);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
            // The partly written file is removed, so a later getAsObject finds no entry instead of
            // a broken one.
            file.delete();
        }
    }

    /** The string stored under the key, or null. */
    public synchronized String getAsString(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            // read may return fewer bytes than asked for, so it loops until the buffer is full or
            // the stream ends early.
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** The object stored under the key, or null when there is none or the key holds a string. */
    public synchronized Object getAsObject(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // An IOException or a missing class while reading gives null instead of an exception.
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    private File fileOf(String key) {
        // The file name is the key's hash code in decimal: the key "a" is stored in the file named
        // 97.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }
}
