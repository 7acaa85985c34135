/*
 * Reads the display metrics of the context's resources to give ColumnGridLayoutManager two facts:
 * whether the screen is landscape, and the width its base column count is sized for.
 */
package com.mivorio.dev623845.app707723;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen facts for ColumnGridLayoutManager. The base column count is meant for the screen's shorter
 * side; a screen wider than that gets more columns of about the same width.
 */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static boolean useAdaptiveColumns(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // True only when the screen is strictly wider than tall, so a square screen keeps the base
        // count.
        return metrics.widthPixels > metrics.heightPixels;
    }

    /** The width in pixels that the base column count shares: the screen's shorter side. */
    public static int getReferenceWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: 1080 by 360 pixels gives 360, and so does 360 by 1080, so the value holds
        // steady when the device rotates.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
