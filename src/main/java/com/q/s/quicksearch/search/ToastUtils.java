package com.q.s.quicksearch.search;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short message, given as a string resource or as text.
 */
public class ToastUtils {

    public static void show(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }

    public static void show(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
