// Stand-in for React Native (com.facebook.react): a JS module interface callable from Java.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
