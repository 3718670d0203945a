package com.leochuan;

import android.content.Context;

/** Stand-in for the carousel layout: pages side by side. */
public class CarouselLayoutManager extends ViewPagerLayoutManager {
    public CarouselLayoutManager(Context context, int orientation) {
        super(context, orientation);
    }
}
