/*
 * Callback contract for drag, fling and scale gestures, each reported as float values.
 */
package com.gartavio;

public interface OnGestureListener {
    void onDrag(float f, float f2);

    void onFling(float f, float f2, float f3, float f4);

    void onScale(float f, float f2, float f3);
}
