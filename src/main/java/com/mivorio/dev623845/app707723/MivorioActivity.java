/*
 * Fixes the order every screen goes through on creation: theme, platform setup, content view,
 * title, then ads. Subclasses plug in through hooks: setupContentView is required, while the
 * title, ads, drawer and screen list have defaults. getActivityClassNames supplies the screen list
 * that the dashboard and MenuActionHandler both read.
 */
package com.mivorio.dev623845.app707723;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. onCreate applies the theme from getThemeResId(), sets the content
 * view and the title, and loads the ads when the screen shows them.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /** Ad settings: "none" names no ad network, so no ads are shown. */
    public static class AdSettings {
        /**
         * Only the exact string none turns ads off; any other value, null included, counts as
         * enabled.
         */
        public boolean isEnabled(Context context, String adNetwork) {
            return !"none".equals(adNetwork);
        }
    }

    public static class SettingsHelper extends AdSettings {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before the platform's onCreate builds the window.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        // Runs after the platform's onCreate, so subclasses can set the content and find their
        // views here.
        setupContentView();
        // getTitleText runs after setupContentView, so an override may rely on fields that method
        // set.
        setTitle(getTitleText());
        // The base shouldShowAds always returns false, so only a subclass that overrides it loads
        // ads.
        if (shouldShowAds()) {
            loadAds();
        }
    }

    /**
     * The theme that the manifest gives this activity, else the application's.
     */
    @Override
    public int getThemeResId() {
        try {
            // getThemeResource gives the activity's own theme, or the application's when the
            // activity has none; the catch handles a component the package manager cannot find.
            return getPackageManager().getActivityInfo(getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return getApplicationInfo().theme;
        }
    }

    protected abstract void setupContentView();

    protected String getTitleText() {
        // By default this is the title the platform already gave the activity from its manifest
        // label.
        return String.valueOf(getTitle());
    }

    protected String getScreenTitle() {
        // Same text as getTitleText unless a subclass overrides one of them.
        return getTitleText();
    }

    protected boolean shouldShowAds() {
        return false;
    }

    public void loadAds() {
    }

    protected boolean usesDrawer() {
        return false;
    }

    /** Activity class names relative to the package, in the order of the app's screens. */
    public String[] getActivityClassNames() {
        // Read from resources on every call; the array is not cached.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /** The action bar comes from the theme; subclasses that need more set it up here. */
    protected void setupToolbar() {
    }

    /** Called by subclasses once the content view is set, before they look up their views. */
    protected void initViews() {
    }
}
