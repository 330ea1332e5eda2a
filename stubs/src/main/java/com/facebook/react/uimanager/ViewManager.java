// Stand-in for React Native (com.facebook.react): a native view type exposed to JS (no views are rendered here).
package com.facebook.react.uimanager;

public abstract class ViewManager {
    public abstract String getName();
}
