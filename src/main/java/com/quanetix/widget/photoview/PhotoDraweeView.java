/*
 * Lets a Fresco image be pinch-zoomed between 1x and 3x, double-tap zoomed and dragged. One
 * matrix, drawMatrix, holds the zoom and pan. onDraw applies it on top of Fresco's fit-centre
 * drawing, and getDisplayRect maps the fitted picture through it to find where the picture sits on
 * screen. Every touch goes to a scale detector and a gesture detector. Their callbacks change the
 * matrix and then call keepInBounds, which pans it back so the picture stays centred or fills the
 * view.
 */
package com.quanetix.widget.photoview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A Fresco image view that can be zoomed (pinch, double tap) and panned. The picture is fitted
 * into the view; call update with the picture's size once it is known, so the zoom and pan limits
 * follow the picture rather than the view.
 */
public class PhotoDraweeView extends SimpleDraweeView implements OnScaleDragGestureListener {

    /**
     * Zoom bounds relative to the fitted picture; a double tap toggles between MID_SCALE and
     * MIN_SCALE.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    private final Matrix drawMatrix = new Matrix();
    private final float[] matrixValues = new float[9];
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    /**
     * Stays -1 until update gives the picture's size; while either value is not positive, the
     * whole view counts as the picture.
     */
    private int imageWidth = -1;
    private int imageHeight = -1;
    private OnPhotoTapListener photoTapListener;

    public PhotoDraweeView(Context context) {
        super(context);
        init();
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                PhotoDraweeView.this.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                PhotoDraweeView.this.onScaleEnd();
            }
        });
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging is skipped during a pinch so a two-finger gesture only zooms.
                // GestureDetector gives the distance as previous minus current position, hence the
                // negation.
                if (!scaleDetector.isInProgress()) {
                    onDrag(-distanceX, -distanceY);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                PhotoDraweeView.this.onFling(e2.getX(), e2.getY(), velocityX, velocityY);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                if (photoTapListener != null && rect.contains(e.getX(), e.getY())) {
                    // the tap as a fraction of the picture's width and height
                    photoTapListener.onPhotoTap(PhotoDraweeView.this,
                            (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below 2x this jumps to 2x, otherwise back to 1x; e.g. at 2.4x the target is 1,
                // so the factor passed on is 1 / 2.4, about 0.42.
                float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                onScale(target / getScale(), e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    /** The loaded picture's size; the zoom starts again from the fitted picture. */
    public void update(int imageInfoWidth, int imageInfoHeight) {
        imageWidth = imageInfoWidth;
        imageHeight = imageInfoHeight;
        // Clearing the matrix returns to scale 1 with no pan.
        drawMatrix.reset();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true claims the touch stream from the first down event, which both detectors
        // need in order to see whole gestures.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saved = canvas.save();
        canvas.concat(drawMatrix);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }

    private float getScale() {
        drawMatrix.getValues(matrixValues);
        // Only the X scale is read because every scaling here is uniform, and translation does not
        // change it.
        return matrixValues[Matrix.MSCALE_X];
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // Clamped to 1..3: at 2.5x a factor of 1.5 gives 3.75, which is clamped to 3, so the
        // matrix is scaled by 3 / 2.5 = 1.2 about the focus.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
        if (target != scale) {
            drawMatrix.postScale(target / scale, target / scale, focusX, focusY);
            keepInBounds();
        }
    }

    @Override
    public void onScaleEnd() {
        keepInBounds();
    }

    @Override
    public void onDrag(float dx, float dy) {
        drawMatrix.postTranslate(dx, dy);
        keepInBounds();
    }

    /** No inertia: a fling ends where the finger left the picture. */
    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
    }

    /** Where the picture is drawn in the view, zoom and pan included. */
    private RectF getDisplayRect() {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        RectF rect;
        if (imageWidth > 0 && imageHeight > 0) {
            // Reproduces the fit-centre placement: a 500x500 picture in a 1000x2000 view gets fit
            // = min(2, 4) = 2, so it sits at (0, 500)-(1000, 1500) before the matrix is applied.
            float fit = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);
            float width = imageWidth * fit;
            float height = imageHeight * fit;
            rect = new RectF((viewWidth - width) / 2, (viewHeight - height) / 2, (viewWidth + width) / 2, (viewHeight + height) / 2);
        } else {
            rect = new RectF(0, 0, viewWidth, viewHeight);
        }
        drawMatrix.mapRect(rect);
        return rect;
    }

    /** A picture larger than the view leaves no gap at its edges; a smaller one stays centred. */
    private void keepInBounds() {
        RectF rect = getDisplayRect();
        float dx = 0;
        float dy = 0;
        // Each axis is handled on its own. A picture no wider than the view is centred: width 800
        // with left 50 in a 1000 view gives dx = 100 - 50 = 50. A wider one loses any gap: width
        // 2000 with left 100 gives dx = -100.
        if (rect.width() <= getWidth()) {
            dx = (getWidth() - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        drawMatrix.postTranslate(dx, dy);
        invalidate();
    }
}
