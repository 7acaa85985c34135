/*
 * Two device helpers: a test of the device's manufacturer string, and a builder of the share
 * chooser that offers the app by its name and a store link.
 */
package com.mivorio.dev623845.app707723;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class DeviceCheck {
    private DeviceCheck() {
    }

    /**
     * True on Amazon's Fire devices, whose platform doesn't let apps set the wallpaper.
     */
    public static boolean isRestricted() {
        // The constant comes first, so a null manufacturer string gives false instead of throwing;
        // the comparison ignores case.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** A chooser over a text that names the app and its store page. */
    public static Intent createShareIntent(Context context) {
        String appName = context.getString(R.string.app_name);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, appName);
        // The text is the app name, a space, then the store link ending in this package's name,
        // the shape that DashboardTest checks.
        share.putExtra(Intent.EXTRA_TEXT, appName + " https://play.google.com/store/apps/details?id="
                + context.getPackageName());
        // The chooser carries the send intent as its EXTRA_INTENT and takes its title from
        // R.string.share_using.
        return Intent.createChooser(share, context.getString(R.string.share_using));
    }
}
