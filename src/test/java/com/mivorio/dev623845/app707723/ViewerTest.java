/*
 * Tests the photo viewer: it opens at the position in its intent with that photo's title and
 * caption, the captions toggle survives recreation, its theme keeps the action bar off the
 * content, and a long press on the photo opens the two-item context menu. ShareTest reuses open.
 */
package com.mivorio.dev623845.app707723;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    /**
     * Returns the controller rather than the activity, so a test can recreate it.
     */
    static ActivityController<Gallery212540_Content> open(int position) {
        // index_position is the extra the gallery puts when a thumbnail is tapped.
        Intent intent = new Intent().putExtra("index_position", position);
        return Robolectric.buildActivity(Gallery212540_Content.class, intent).setup().visible();
    }

    static View currentPage(Gallery212540_Content activity) {
        // Finds the current page's fragment through the adapter's weak references and returns its
        // view.
        return activity.pagerAdapter.fragmentRefs.get(activity.pager.getCurrentItem()).get().getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void opensAtTheGivenPhotoWithItsTitleAndCaption() {
        Gallery212540_Content activity = open(1).get();
        // Position 1 from the intent becomes the pager's current item.
        assertEquals(1, activity.pager.getCurrentItem());
        View page = currentPage(activity);
        // Entry 1 of the titles and captions arrays belongs to position 1.
        assertEquals(activity.getResources().getStringArray(R.array.Gallery212540_photo_titles)[1], text(page, R.id.title));
        assertEquals(activity.getResources().getStringArray(R.array.Gallery212540_photo_captions)[1], text(page, R.id.caption));
    }

    @Test
    public void captionsToggleAndSurviveRecreation() {
        ActivityController<Gallery212540_Content> controller = open(1);
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        // The click toggles the current page's captions off.
        assertEquals(View.GONE, currentPage(controller.get()).findViewById(R.id.caption).getVisibility());

        // recreate destroys the activity and rebuilds it from saved state; the flag survives
        // because PhotoViewerFragment keeps it in its arguments.
        controller.recreate();
        Gallery212540_Content activity = controller.get();
        assertEquals(1, activity.pager.getCurrentItem());
        assertEquals(View.GONE, currentPage(activity).findViewById(R.id.caption).getVisibility());

        shadowOf(activity).clickMenuItem(R.id.captions);
        // A second click toggles the caption back on.
        assertEquals(View.VISIBLE, currentPage(activity).findViewById(R.id.caption).getVisibility());
    }

    @Test
    public void runsWithThePinnedTheme() {
        Gallery212540_Content activity = open(0).get();
        // The attribute is read with a default of true, so a missing attribute fails the check as
        // well.
        TypedArray theme = activity.getTheme().obtainStyledAttributes(
                new int[] { android.support.v7.appcompat.R.attr.windowActionBarOverlay });
        // the manifest's unpinned theme lays the action bar over the content
        assertFalse(theme.getBoolean(0, true));
        theme.recycle();
    }

    @Test
    public void longPressOnThePhotoOpensTheContextMenu() {
        Gallery212540_Content activity = open(0).get();
        // The long press reaches the context menu that PhotoViewerFragment registered on the
        // photo.
        currentPage(activity).findViewById(R.id.photo).performLongClick();
        ListAdapter items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        // The same two items as the index's long-press menu: wallpaper first, then share.
        assertEquals(2, items.getCount());
        assertEquals(activity.getString(R.string.photo_context_menu_wallpaper), ((MenuItem) items.getItem(0)).getTitle());
        assertEquals(activity.getString(R.string.photo_context_menu_share), ((MenuItem) items.getItem(1)).getTitle());
    }
}
