/*
 * Reads the display metrics of the context's resources on every call; nothing is cached.
 */
package com.melvevia.carschool.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Converts density-independent pixels and reads the screen's size.
 */
public final class DensityUtil {

    /** dp to px, rounded to the nearest pixel. */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds the result: at density 2.0, 1.3 dp gives 2.6 + 0.5 =
        // 3.1, so 3 px. The cast truncates toward zero, so this rounding holds for non-negative
        // values.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
