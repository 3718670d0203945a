package com.lxj.xpopup.photoview;

import android.graphics.RectF;

/**
 * A callback to be invoked when the internal Matrix has changed for
 * this View.
 * 当内部矩阵改变时回调
 *
 */
public interface OnMatrixChangedListener {
    /**
     * Callback for when the Matrix displaying the Drawable has changed.
     *
     * @param rect - Rectangle displaying the Drawable's new bounds.
     */
    void onMatrixChanged(RectF rect);
}
