/*
 * Contract for a detector that consumes MotionEvents, reports to an OnGestureListener and exposes
 * scaling and dragging state.
 */
package com.mx.alvolor.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    void setOnGestureListener(OnGestureListener listener);

    boolean isScaling();

    boolean isDragging();
}
