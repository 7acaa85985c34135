/*
 * Stand-in for the ad service's loader: the ad service is not rebuilt here. No ad network is
 * configured ("none"), so it loads no ad and leaves the ad layout empty.
 */
package com.mivorio.dev623845.app707723;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {
    private AdLoader() {
    }

    /** Would fill the layout with an ad for the placement; with no ad network it stays empty. */
    public static void loadAd(Activity activity, LinearLayout adLayout, AdConfig.Placement placement) {
    }

    /** Would refresh the shown ads; there are none. */
    public static void refresh() {
    }
}
