// Stand-in for React Native (com.facebook.react): factory of the maps sent to JS.
package com.facebook.react.bridge;

public class Arguments {
    private Arguments() {
    }

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }
}
