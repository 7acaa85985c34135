/*
 * Static helpers the screens share: the home item leaves the screen, and a screen can look up its
 * own position in the screen list.
 */
package com.mivorio.dev623845.app707723;

import android.app.Activity;
import android.view.MenuItem;

/** Menu items that every screen shares. */
public final class MenuActionHandler {
    private MenuActionHandler() {
    }

    /**
     * Handles the action bar's home item by leaving the screen. Answers false for any other item,
     * which the caller then handles.
     */
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }

    /**
     * The activity's index in its getActivityClassNames(), whose entries are relative to the
     * package, or -1 when it is not listed.
     */
    public static int getThemeIndex(MivorioActivity activity) {
        String[] classNames = activity.getActivityClassNames();
        String prefix = activity.getPackageName() + ".";
        for (int index = 0; index < classNames.length; index++) {
            // The test uses the runtime class, so a subclass of a listed activity finds no match.
            // The prefix is the app's package name: with package p, the entry Gallery212540
            // matches only p.Gallery212540.
            if (activity.getClass().getName().equals(prefix + classNames[index])) {
                return index;
            }
        }
        return -1;
    }
}
