package com.lxj.xpopup.photoview;

import android.view.View;

/**
 * A callback to be invoked when the ImageView is tapped.
 * 当ImageView被点击时的回调
 *
 */
public interface OnViewTapListener {
    /**
     * Called with the view that was tapped and the tap point.
     */
    void onViewTap(View view, float x, float y);
}
