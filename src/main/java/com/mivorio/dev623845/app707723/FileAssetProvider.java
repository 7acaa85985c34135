/*
 * Read-only content provider that serves files from the app's assets. It maps a URI's path,
 * without the leading slash, to an asset name. Every file is reported as a JPEG image. Insert,
 * update and delete change nothing, and openFile returns null, so content is served only through
 * the asset-file methods. The query method also describes the file.
 */
package com.mivorio.dev623845.app707723;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider{
    /**
     * Set in onCreate; the open and query methods need it.
     */
    private AssetManager assetManager;

    /**
     * Reads the message through the application instance, which must already exist when a file
     * fails to open.
     */
    private static String getErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String [] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Gives the same type for every URI, whatever the file extension.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode)
            throws FileNotFoundException {
        // A path such as "/images/a.jpg" becomes the asset name "images/a.jpg".
        String path = uri.getPath().substring(1);
        if (path == null) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
        try {
            // openFd fails with an IOException when the asset is missing, and that exception is
            // rethrown as FileNotFoundException as the provider contract expects.
            return assetManager.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException {
        // Ignores mimeTypeFilter and opts and opens the asset the same way as openAssetFile.
        String path = uri.getPath().substring(1);
        if (path == null) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
        try {
            return assetManager.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
    }

    /**
     * Returns one row that describes the file: its display name, its size when known, its MIME
     * type and a _data value. Selection, projection and sort order are ignored.
     */
    @Override
    public Cursor query(Uri uri, String[] projection,
                        String selection, String[] selectionArgs, String sortOrder) {
        long length = 0L;
        String path = uri.getPath().substring(1);
        if (path != null) {
            try {
                // The asset is opened only to read its length, and the descriptor is closed right
                // after.
                AssetFileDescriptor descriptor = assetManager.openFd(path);
                if (descriptor != null) {
                    length = descriptor.getLength();
                    try {
                        descriptor.close();
                    } catch (IOException e) {
                        // the size is already known
                    }
                }
            } catch (IOException e) {
                // size stays unknown
                length = 0L;
            }
        }
        String[] columns;
        // A length of zero stands for unknown, so the _size column is left out entirely rather
        // than reported as 0.
        if (length == 0L) {
            columns = new String[] { "_display_name", "mime_type", "_data" };
        } else {
            columns = new String[] { "_display_name", "_size", "mime_type", "_data" };
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        Object[] row;
        if (length == 0L) {
            // Both the display name and _data come from the last path segment, so "images/a.jpg"
            // gives "a.jpg" in both.
            row = new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() };
        } else {
            row = new Object[] { uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment() };
        }
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
