/*
 * Tests the photo provider end to end: the viewer's share action hands out a content Uri, and that
 * Uri resolves through the ContentResolver to the asset's name, size, bytes and MIME type. A
 * second test expects a missing asset to fail with FileNotFoundException carrying the Uri.
 */
package com.mivorio.dev623845.app707723;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * The asset folder of the gallery's photos, relative to the assets root.
     */
    private static final String PHOTOS = "Gallery212540/gallery_707723_623845_212540/";

    /**
     * Reads the stream to its end and closes it, even when reading fails.
     */
    static byte[] read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    @Test
    public void shareFromTheViewerHandsOnTheProvidersUriOfThePhoto() throws Exception {
        // Opens the viewer at position 1, whose photo is green.jpg.
        Gallery212540_Content activity = ViewerTest.open(1).get();
        shadowOf(activity).clickMenuItem(R.id.share);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.mivorio.dev623845.app707723.provider.FileAssetProvider/" + PHOTOS + "green.jpg",
                stream.toString());

        // From here the calls go through the resolver to the provider registered for the Uri's
        // authority.
        ContentResolver resolver = activity.getContentResolver();
        byte[] photo = read(activity.getAssets().open(PHOTOS + "green.jpg"));
        // The column names are those of OpenableColumns: the display name and the size in bytes.
        try (Cursor cursor = resolver.query(stream, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("green.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
            // The reported size must equal the byte count read straight from the assets.
            assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex("_size")));
        }
        try (AssetFileDescriptor descriptor = resolver.openAssetFileDescriptor(stream, "r")) {
            // The descriptor must yield exactly the asset's bytes.
            assertArrayEquals(photo, read(descriptor.createInputStream()));
        }
        assertEquals("image/jpeg", resolver.getType(stream));
    }

    @Test
    public void missingAssetIsFileNotFoundWithTheUri() {
        Context context = RuntimeEnvironment.getApplication();
        Uri missing = Uri.parse("content://com.mivorio.dev623845.app707723.provider.FileAssetProvider/" + PHOTOS + "none.jpg");
        try {
            context.getContentResolver().openAssetFileDescriptor(missing, "r");
            // Reaching this line means nothing was thrown, which fails the test.
            fail();
        } catch (FileNotFoundException e) {
            // The message is the unable_to_open_file string formatted with the Uri.
            assertEquals(context.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
    }
}
