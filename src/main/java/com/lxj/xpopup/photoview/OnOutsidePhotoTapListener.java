package com.lxj.xpopup.photoview;

import android.widget.ImageView;

/**
 * A callback to be invoked when the ImageView
 * is tapped with a single tap outside the ImageView drawable bounds.
 * 当ImageView的drawable以外的区域被点击时回调
 *
 */
public interface OnOutsidePhotoTapListener {
    /**
     * Only the ImageView is passed here, not the tap coordinates.
     */
    void onOutsidePhotoTap(ImageView imageView);
}
