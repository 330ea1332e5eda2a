// Stand-in for React Native (com.facebook.react): a native module exposed to JS under its name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
