/*
 * Robolectric tests that drive the viewer activity's set-as-wallpaper menu item through each of
 * its branches. The branches are saving a copy and offering it through a chooser, asking for
 * storage permission, falling back to the wallpaper picker or to setting the wallpaper directly,
 * and hiding the item on an Amazon-made device. Each test opens the viewer at index 0 through
 * ViewerTest.open and clicks the item through the activity's shadow. Outcomes are read from the
 * files written under the public Pictures folder, the shadow's record of started activities, the
 * shadow WallpaperManager and the latest toast.
 */
package com.mivorio.dev623845.app707723;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Folder under the public Pictures directory where the tests expect the saved copies, named
     * wallpaper.jpg, then wallpaper1.jpg.
     */
    private final File folder = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Skulls Wallpaper");

    private Gallery212540_Content openWithPermission() {
        // The permission is granted before the activity opens, so a click saves at once instead of
        // raising the permission request seen in the second test.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return ViewerTest.open(0).get();
    }

    @Test
    public void savesACopyAndOffersItToSetAs() throws Exception {
        Gallery212540_Content activity = openWithPermission();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);

        byte[] photo = ShareTest.read(activity.getAssets().open("Gallery212540/gallery_707723_623845_212540/red.jpg"));
        // The saved copy must equal the bundled asset byte for byte.
        assertArrayEquals(photo, ShareTest.read(new FileInputStream(new File(folder, "wallpaper.jpg"))));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ATTACH_DATA intent as its EXTRA_INTENT.
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());

        // A second click while wallpaper.jpg already exists must write wallpaper1.jpg beside it
        // rather than overwrite it.
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertArrayEquals(photo, ShareTest.read(new FileInputStream(new File(folder, "wallpaper1.jpg"))));
    }

    @Test
    public void withoutPermissionItAsksAndADenialSetsNothing() {
        Gallery212540_Content activity = ViewerTest.open(0).get();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // Request code 2 is the code fed back to onRequestPermissionsResult below.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Cleared so the null check after the denial sees only activities started in response to
        // it.
        shadowOf(activity).clearNextStartedActivities();

        activity.onRequestPermissionsResult(2, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                new int[] { PackageManager.PERMISSION_DENIED });
        assertFalse(new File(folder, "wallpaper.jpg").exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withNoSetAsAppTheWallpaperPickerOpens() {
        Gallery212540_Content activity = openWithPermission();
        // With activity checking on, starting an intent that no registered activity resolves
        // throws. No set-as app is registered here, so the attach intent fails and the code must
        // fall back.
        shadowOf(app).checkActivities(true);
        ComponentName picker = new ComponentName("picker", "picker.Picker");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        // Implicit intents only resolve to filters carrying CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, filter);

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void withNoSetAsAppNorPickerTheWallpaperIsSetDirectly() {
        Gallery212540_Content activity = openWithPermission();
        // With neither a set-as app nor a picker registered, only the direct WallpaperManager path
        // remains.
        shadowOf(app).checkActivities(true);

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The test sends the change broadcast itself and idles the main looper, so a registered
        // receiver runs before the toast is read.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restrictedDeviceShowsNoWallpaperItems() {
        ShadowBuild.setManufacturer("Amazon");
        Gallery212540_Content activity = ViewerTest.open(0).get();
        RoboMenu menu = new RoboMenu(activity);
        // The menu is built by hand on a RoboMenu so its items can be inspected. Share staying
        // present shows that only the wallpaper item is dropped.
        activity.onCreateOptionsMenu(menu);
        assertNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.share));
    }
}
