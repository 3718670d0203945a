package com.leochuan;

import androidx.recyclerview.widget.PagerSnapHelper;

/** Stand-in for the library's snap helper: a fling or drag settles on one centred page. */
public class CenterSnapHelper extends PagerSnapHelper {
}
