/*
 * Handles a fling, given both motion events and their velocities.
 */
package com.lxj.xpopup.photoview;

public interface OnFlingListener {
    boolean onFling(android.view.MotionEvent motionEvent1, android.view.MotionEvent motionEvent2, float velocityX, float velocityY);
}
