/*
 * Base activity for dashboard screens. It adds a share action to the options menu and can load a
 * content ad. It also finds this screen's position among the class names that
 * getActivityClassNames returns. Subclasses choose whether the action bar title is hidden and
 * whether the content ad is shown.
 */
package com.mivorio.dev623845.app707723;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    /**
     * Stays -1 until onCreate finds this class's name in the list. It also stays -1 when the
     * action bar is hidden or when no name matches.
     */
    int activityIndex = -1;
    private ImageView backgroundImage;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (shouldHideActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null)
            {
                actionBar.setDisplayShowTitleEnabled(false);
            }
        } else if (activityIndex == -1) {
            // Names in the list are relative to the package, so each one is prefixed with the
            // package name and a dot before it is compared with the full class name.
            String[] classNames = getActivityClassNames();
            String name = getClass().getName();
            String packageName = getPackageName();
            String prefix = packageName + ".";
            int count = classNames.length;
            for (int index = 0; index < count; index++) {
                if (!name.equals(prefix + classNames[index])) {
                    continue;
                }
                activityIndex = index;
                break;
            }
        }

        // The layout must contain contentAdLayout when showContentAd returns true.
        if (showContentAd()) {
            LinearLayout adLayout = findViewById(R.id.contentAdLayout);
            AdLoader.loadAd(this, adLayout, AdConfig.Placement.CONTENT);
        }
        // Runs on every creation, whether or not a content ad was requested.
        AdLoader.refresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // The share item is added in code after inflation, so it sits beside the inflated items
        // and is always shown as an action.
        MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareItem.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears both the image drawable and the background drawable so that the view holds
        // neither of them once the activity is gone.
        if (backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share opens the intent built by DeviceCheck. Other items go to MenuActionHandler first
        // and fall back to the default handling only when MenuActionHandler returns false.
        if (item.getItemId() != R.id.share) {
            if (!MenuActionHandler.handleMenuItem(this, item)) {
                return super.onOptionsItemSelected(item);
            }
            return true;
        }
        startActivity(DeviceCheck.createShareIntent(this));
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected abstract boolean shouldHideActionBar();

    protected abstract boolean showContentAd();
}
