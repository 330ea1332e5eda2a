// Stand-in for React Native (com.facebook.react): a WritableMap held in Java (there is no native bridge here).
package com.facebook.react.bridge;

import java.util.HashMap;

/**
 * Only flat puts are supported here, while React Native's JavaOnlyMap also reads values back and
 * nests maps and arrays.
 */
public class JavaOnlyMap implements WritableMap {
    private final HashMap<String, Object> backingMap = new HashMap<>();

    @Override
    public void putString(String key, String value) {
        backingMap.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        backingMap.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        backingMap.put(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        backingMap.put(key, value);
    }

    @Override
    public void putNull(String key) {
        backingMap.put(key, null);
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        return new HashMap<>(backingMap);
    }

    @Override
    public String toString() {
        return backingMap.toString();
    }
}
