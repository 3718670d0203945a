package com.leochuan;

import android.content.Context;

/** Stand-in for the gallery layout: pages side by side, {@code itemSpace} apart. */
public class GalleryLayoutManager extends ViewPagerLayoutManager {
    public GalleryLayoutManager(Context context, int itemSpace, int orientation) {
        super(context, orientation);
    }
}
