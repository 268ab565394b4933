package com.q.s.quicksearch.search;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels by the display density.
 */
public class DensityUtil {

    public static int dipToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5F);
    }
}
