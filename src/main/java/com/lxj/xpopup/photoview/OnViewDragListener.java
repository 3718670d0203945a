package com.lxj.xpopup.photoview;

/**
 * A callback to be invoked when the ImageView is dragged.
 * 当ImageView被拖拽时的回调
 *
 */
public interface OnViewDragListener {
    /**
     * Receives the drag movement as two float components, dx and dy.
     */
    void onDrag(float dx, float dy);
}
