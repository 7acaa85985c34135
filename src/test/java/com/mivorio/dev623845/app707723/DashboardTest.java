/*
 * Robolectric tests of the dashboard: its entries and the screen a tap starts, the share chooser,
 * the column count on a wide screen, and the recycler view after it is detached. Started
 * activities are recorded instead of launched, and getNextStartedActivity takes them off one at a
 * time.
 */
package com.mivorio.dev623845.app707723;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private MainActivity launch() {
        // Runs the activity through creation and makes its window visible, so the list lays out
        // its children.
        return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    @Test
    public void launcherListsTheGalleryAndATapOpensIt() {
        MainActivity activity = launch();
        RecyclerView list = activity.recyclerView;
        // One entry, because the dashboard leaves itself out of its own list and only the gallery
        // remains.
        assertEquals(1, list.getChildCount());
        TextView entry = (TextView) list.getChildAt(0).findViewById(android.R.id.text1);
        assertEquals(activity.getString(R.string.Gallery212540_activity_title), entry.getText().toString());

        // The click reaches the adapter's listener, which starts the intent at position 0.
        list.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery212540.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void shareStartsAChooserOverTheAppsText() {
        MainActivity activity = launch();
        // true means the menu item was handled.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.share)));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The text must start with the app name and end with this package as the id, the shape
        // DeviceCheck.createShareIntent builds.
        assertTrue(text, text.startsWith(activity.getString(R.string.app_name)));
        assertTrue(text, text.endsWith("id=" + activity.getPackageName()));
    }

    @Test
    @Config(qualifiers = "w1080dp-h360dp-mdpi")
    public void columnCountFollowsTheReferenceColumnWidth() {
        // Built by hand with base count 1, and linked to the recycler through the package-visible
        // recyclerViewRef.
        ColumnGridLayoutManager layoutManager = new ColumnGridLayoutManager(RuntimeEnvironment.getApplication(), 1);
        RecyclerView recyclerView = new DetachingRecyclerView(RuntimeEnvironment.getApplication());
        layoutManager.recyclerViewRef = new WeakReference<RecyclerView>(recyclerView);
        // not laid out yet: the base count stands
        assertEquals(1, layoutManager.computeSpanCount(1));

        // The qualifiers give a 1080 by 360 dp screen at density 1, so pixels equal dp. The
        // reference width is 360, and 1080 fits 1 × 1080 / 360 = 3 columns.
        recyclerView.layout(0, 0, 1080, 360);
        assertEquals(3, layoutManager.computeSpanCount(1));
    }

    @Test
    public void detachedRecyclerViewDropsItsAdapter() {
        RecyclerView list = launch().recyclerView;
        // Attached, the list holds the adapter from createAdapter. The next line detaches it by
        // removing it from its parent, and the test expects that to clear the adapter.
        assertNotNull(list.getAdapter());
        ((ViewGroup) list.getParent()).removeView(list);
        assertNull(list.getAdapter());
    }
}
