/*
 * Callback interface taking the tapped view and the x and y coordinates of a tap.
 */
package com.quanetix.widget.photoview;

import android.view.View;

public interface OnPhotoTapListener {

    void onPhotoTap(View view, float x, float y);

}
