/*
 * Callback interface reporting a scale factor together with the x and y of its focus point.
 */
package com.quanetix.widget.photoview;

public interface OnScaleChangeListener {
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
