/*
 * Robolectric tests of the gallery index: every thumbnail is present and decoded through Glide
 * into the ImageCache, a tap opens the viewer at that position, and a long press offers wallpaper
 * and share actions that start the expected intents.
 */
package com.mivorio.dev623845.app707723;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Glide delivers its result through the main looper, so each round sleeps 10 ms and then runs
     * the looper's pending work, for up to 500 rounds, about five seconds. On timeout it returns
     * quietly and the caller's assertions fail.
     */
    static void awaitImage(ImageView view) throws InterruptedException {
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Gallery212540 launch() {
        return Robolectric.buildActivity(Gallery212540.class).setup().visible().get();
    }

    @Test
    public void indexShowsEachThumbnailDecodedThroughGlide() throws Exception {
        Gallery212540 activity = launch();
        String[] files = activity.getResources().getStringArray(R.array.Gallery212540_photo_index_files);
        // One child per index file, so every thumbnail is laid out at once.
        assertEquals(files.length, activity.recyclerView.getChildCount());

        ImageView thumbnail = (ImageView) activity.recyclerView.getChildAt(0).findViewById(R.id.thumbnail);
        awaitImage(thumbnail);
        // The key is the gallery's asset folder plus the file name. A null task is enough only
        // because a loaded thumbnail must be a hit; a miss would call start on null.
        BitmapDrawable cached = ImageCache.getInstance(activity)
                .getDrawable("Gallery212540/gallery_707723_623845_212540/" + files[0], null);
        assertNotNull(cached);
        // The same instance is expected, because ImageLoadTask caches the very drawable it sets on
        // the view.
        assertEquals(cached, thumbnail.getDrawable());
        // Checks the pixel format of the decoded bitmap, which the app's Glide configuration
        // governs.
        assertEquals(Bitmap.Config.ARGB_8888, cached.getBitmap().getConfig());
    }

    @Test
    public void tapOnTheThirdThumbnailOpensTheViewerThere() {
        Gallery212540 activity = launch();
        // Child 2 is the third thumbnail, and its position goes to the viewer as index_position.
        activity.recyclerView.getChildAt(2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery212540_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressMenuSetsAsWallpaperAndSharesThatPhoto() {
        // Granted up front so the wallpaper action can write its file without asking for
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery212540 activity = launch();
        activity.recyclerView.getChildAt(1).performLongClick();
        // The context menu shows as an AlertDialog whose list holds the menu items.
        ListAdapter items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        assertEquals(2, items.getCount());
        MenuItem wallpaper = (MenuItem) items.getItem(0);
        MenuItem share = (MenuItem) items.getItem(1);
        assertEquals(activity.getString(R.string.photo_context_menu_wallpaper), wallpaper.getTitle());
        assertEquals(activity.getString(R.string.photo_context_menu_share), share.getTitle());

        // The wallpaper action is expected to start a chooser over ATTACH_DATA and leave the photo
        // as a file under the public Pictures folder.
        activity.onContextItemSelected(wallpaper);
        Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Skulls Wallpaper/wallpaper.jpg").isFile());

        activity.onContextItemSelected(share);
        // The previous getNextStartedActivity removed the wallpaper chooser, so this call sees the
        // share's chooser.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The stream Uri is the provider's authority followed by the photo's asset path; entry 1
        // of the index is green.jpg.
        assertEquals(Uri.parse("content://com.mivorio.dev623845.app707723.provider.FileAssetProvider/"
                + "Gallery212540/gallery_707723_623845_212540/green.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
