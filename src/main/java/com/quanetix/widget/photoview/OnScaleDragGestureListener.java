/*
 * Callback interface for drag deltas, a fling's start point and velocity, scale steps with their
 * focus point, and the end of scaling.
 */
package com.quanetix.widget.photoview;

public interface OnScaleDragGestureListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX,
            float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

    void onScaleEnd();
}
