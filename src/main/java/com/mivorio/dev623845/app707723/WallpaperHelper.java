/*
 * Uses the application's package manager to report whether any app handles the image Set-as intent
 * or the system wallpaper intent, and opens the latter. Every check goes through
 * MivorioApplication.getInstance, so the application must already be created.
 */
package com.mivorio.dev623845.app707723;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * What the device offers for setting a wallpaper besides WallpaperManager.
 */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /** True when an app takes ACTION_ATTACH_DATA for images, the "Set as" choice. */
    public static boolean supportsSetAs() {
        Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA);
        setAs.setType("image/*");
        // MATCH_DEFAULT_ONLY keeps only activities with the default category, the ones an implicit
        // startActivity can reach.
        return !getPackageManager().queryIntentActivities(setAs, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /** True when an app takes ACTION_SET_WALLPAPER, the system's wallpaper picker. */
    public static boolean hasAlternative() {
        // resolveActivity returns null when no activity matches.
        return getPackageManager().resolveActivity(new Intent(Intent.ACTION_SET_WALLPAPER),
                PackageManager.MATCH_DEFAULT_ONLY) != null;
    }

    /** Opens the wallpaper picker, where the user sets the wallpaper. */
    public static void openAlternative(Activity activity) {
        // startActivity throws ActivityNotFoundException when nothing takes the intent, so callers
        // check hasAlternative first.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static PackageManager getPackageManager() {
        // Goes through the application instead of a caller's Context, which is why these methods
        // take no Context.
        return MivorioApplication.getInstance().getPackageManager();
    }
}
