/*
 * Receives fling, scale and translate gesture events as plain float arguments.
 */
package com.lxj.xpopup.photoview;

interface GestureCallback {
    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

    void onTranslate(float dx, float dy);
}
