package com.lxj.xpopup.photoview;

/**
 * A callback to be invoked when the scale changes.
 */
public interface OnScaleChangedListener {
    /**
     * Receives the scale factor together with the focus point coordinates.
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
