/*
 * Shows the gallery's photos one per page in a swipeable pager, building each page fragment from
 * three parallel string arrays of files, titles and captions, and offers caption toggling, sharing
 * and set-as-wallpaper from the options and context menus. Setting a wallpaper first asks for
 * write-storage permission. It then copies the bundled asset into a public pictures folder, finds
 * or inserts its media store row and hands that URI to a chooser, falling back to writing the
 * asset straight to the wallpaper manager. The caption flag is shared by the menu handler, the
 * page-change callbacks and newly built fragments, and it survives recreation through the saved
 * instance state. A broadcast receiver, registered in onCreate and unregistered in onDestroy,
 * shows a success toast when a wallpaper change arrives while a set is pending.
 */
package com.mivorio.dev623845.app707723;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Listens to its own pager's page changes so that pages coming into view carry the current caption
 * state.
 */
public class Gallery212540_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;

    int pendingIndex = -1;
    /**
     * When true, onCreate jumps to the page given by the launching intent's index_position extra.
     */
    private boolean applyIntentIndex = true;

    /**
     * Wallpaper actions are on unless the device check reports a restriction; the same flag hides
     * the wallpaper menu and context items.
     */
    private boolean wallpaperEnabled = !DeviceCheck.isRestricted();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Raised just before a wallpaper is written through WallpaperManager and cleared on failure or
     * after the success toast, so wallpaper changes made elsewhere produce no toast.
     */
    private boolean wallpaperSetPending = false;

    /**
     * Starts from captionsEnabled and is replaced in onCreate from saved state when there is any.
     */
    private boolean captionsVisible = captionsEnabled;

    /**
     * Obtained in onCreate and passed to each fragment that getItem builds; it is null until then.
     */
    private ImageCache imageCache = null;

    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only a change that follows one of this screen's own setStream calls produces the
            // toast, and resetting the flag keeps later changes silent.
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    // Return the URI of the external storage file with the asset file contents
    private Uri copyAssetToStorage(int index, boolean isWallpaper) {
        // getAssetPath returns an empty string for an index outside the photo files array.
        String assetPath = getAssetPath(index);
        if ("" != assetPath) {
            Uri uri = Uri.parse(assetPath);
            if (uri != null) {
                String name = uri.getLastPathSegment();
                // The extension keeps its leading dot, e.g. a last segment of "beach.png" gives
                // ".png".
                String extension = name.substring(name.lastIndexOf("."));

                // A wallpaper copy is renamed "wallpaper" with the asset's extension, so
                // "beach.png" becomes wallpaper.png, or wallpaper1.png and so on if that name is
                // taken; other copies keep the asset's own name.
                if (isWallpaper) {
                    if (name != null && !"".equals(name)) {
                        extension = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    } else {
                        name = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    // A non-wallpaper copy with no usable last segment falls back to image.jpg.
                    if (name == null || "".equals(name)) {
                        name = "image";
                        extension = ".jpg";
                    }
                }

                File dir = null;
                // Newer releases resolve the public pictures directory through the API, and older
                // ones build it from the storage root; both give the same named subfolder under
                // Pictures.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Skulls Wallpaper");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                            + File.separator + "Skulls Wallpaper");
                }

                // The folder and any missing parents are created before the free-name search below
                // looks inside it.
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                String fileUri = dir.getAbsolutePath();
                if (fileUri != null) {
                    fileUri = uniqueFileUri(fileUri, name, extension);
                }

                File out = null;

                Uri contentUri = null;
                if (fileUri != null) {
                    contentUri = Uri.parse(fileUri);
                    if (contentUri != null) {
                        out = new File(contentUri.getPath());
                    }
                }

                // A failed copy is removed and reported, and contentUri is still returned, so
                // callers must not assume the file exists.
                if (out != null) {
                    try {
                        Resources res = getResources();
                        AssetFileDescriptor afd = res.getAssets().openFd(assetPath);
                        copyAssetToFile(afd, out);
                        // Asks the media scanner to index the new file so a later media store
                        // query by path can find it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The partial copy is removed so a broken file is not left behind or
                        // indexed.
                        out.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return contentUri;
            }
        }
        return null;
    }

    private static String uniqueFileUri(String dir, String name, String extension) {
        int counter = 0;

        String fileName = name + extension;
        File file = new File(dir, fileName);
        while (file.exists()) {
            ++counter;
            fileName = name + counter + extension;
            file = new File(dir, fileName);
        }

        return "file://" + dir + File.separator + fileName;
    }


    /**
     * Out-of-range indexes are ignored, which lets callers pass position + 1 on the last page.
     * instantiateItem returns the existing fragment for a live page instead of building a second
     * one.
     */
    private void setFragmentState(int index, boolean captionsVisible, boolean show) {
        if (index >= 0 && index < pagerAdapter.getCount()) {
            PhotoViewerFragment f = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, index);
            if (f != null) {
                // The show flag selects whether the change is animated: page callbacks pass false,
                // and the menu toggle passes true only for the current page.
                f.setCaptionVisible(captionsVisible, show);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Applies the caption state to this page and the next one without animation.
        setFragmentState(position, captionsVisible, false);
        setFragmentState(position + 1, captionsVisible, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * The newly selected page gets the current caption state without animation, in case it was
     * built or kept before the last toggle.
     */
    @Override
    public final void onPageSelected(int position) {
        pager.pendingTarget = null;
        // Refresh the state of the fragment in the current position
        setFragmentState(position, captionsVisible, false);
    }



    /**
     * Streams the asset in 8 KB chunks, writing only the bytes each read returned, until read
     * signals end of stream with -1.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File outFile) throws IOException {
        byte[] buffer = new byte[8192];
        int read;

        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));
            while((read = in.read(buffer)) != -1){
                out.write(buffer, 0, read);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            // Rethrown after logging so copyAssetToStorage can delete the output file and show the
            // failure toast.
            throw e;
        }
        finally {
            // Closing the buffered output flushes it, so a write failure at close time also
            // reaches the caller as an IOException.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                throw e;
            }

        }
    }


    /**
     * Returns a chooser around an ACTION_SEND intent for the photo, or null when sharing is off or
     * the index has no asset. The stream is a content URI for the app's own provider authority
     * with the asset path appended, so nothing is copied to storage for sharing.
     */
    private Intent createShareIntent(int index) {
        Intent result = null;

        if (shareEnabled) {
            Intent share = null;
            if (shareEnabled) {
                share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                String assetPath = getAssetPath(index);
                if ("" != assetPath) {
                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev" + "623845" + ".app" + "707723" + ".provider.FileAssetProvider/" + assetPath));
                } else {
                    // asset path is empty so no image to share
                    share = null;
                }
            }
            result = share;

            if (result != null) {
                result = Intent.createChooser(share, getString(R.string.share_using));
            }
        }
        return result;
    }

    /**
     * Maps a page index to an asset-relative path by prefixing the gallery's asset folder to that
     * entry of the photo files array, e.g. entry "a.jpg" gives
     * "Gallery212540/gallery_707723_623845_212540/a.jpg".
     */
    private String getAssetPath(int index) {
        Resources res = getResources();
        String[] photo_files = res.getStringArray(R.array.Gallery212540_photo_files);
        String filePath = "";
        if (index >= 0 && index < photo_files.length && photo_files[index] != "") {
            filePath = "Gallery212540/gallery_707723_623845_212540/" + photo_files[index];
        }
        return filePath;
    }



    /**
     * Takes one of three routes. Before Gingerbread, without set-as support, the asset goes
     * straight to WallpaperManager. Otherwise the asset is copied to storage, matched to a media
     * store row and offered through an ACTION_ATTACH_DATA chooser. If no activity handles that, a
     * helper alternative or the direct write is used.
     */
    private void setAsWallpaper(int index) {
        if (!wallpaperEnabled) return;

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD &&
                !WallpaperHelper.supportsSetAs()) {
            String filePath = getAssetPath(index);
            if ("" != filePath) {
                InputStream stream = null;
                try {
                    // The flag is raised before setStream so the wallpaper-changed broadcast that
                    // follows finds it set.
                    wallpaperSetPending = true;
                    stream = getResources().getAssets().open(filePath);
                    WallpaperManager manager = WallpaperManager.getInstance(this);
                    manager.setStream(stream);
                } catch (IOException e) {
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                } finally {
                    try { if (stream != null) stream.close(); } catch (IOException e) { }
                }
            }
        }
        else if (!wallpaperEnabled) {
        }
        else {
            String filePath = getAssetPath(index);
            if ("" != filePath) {
                // The second argument is always true here, because the method returned at the top
                // when wallpaper is disabled, so the copy gets a wallpaper name. The URI can come
                // back even when the copy failed, which the file.exists test below accounts for.
                Uri uri = copyAssetToStorage(index, wallpaperEnabled);
                File file = new File(uri.getPath());
                String path = file.getAbsolutePath();
                ContentResolver resolver = getContentResolver();

                // Looks up the copied file's media store id by matching its absolute path in the
                // DATA column.
                final Cursor cursor = resolver.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID},
                        MediaStore.Images.ImageColumns.DATA + "=? ",
                        new String[] {path}, null);

                // An existing row gives a content URI ending in its id, e.g. id 42 gives the
                // images media URI with /42 appended; an unindexed file is inserted with just its
                // path; with neither, the method stops.
                if (cursor != null && cursor.moveToFirst()) {
                    final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                }
                else if (file.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DATA, path);
                    uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                else {
                    // No existing image in media store and file does not exist in photo directory
                    if (cursor != null) cursor.close();
                    return;
                }
                if (cursor != null) cursor.close();

                if (uri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The read and write grants let whichever app is chosen open the media content
                    // URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // Reached only when no activity accepts the chooser; the helper's
                        // alternative is tried first, and writing the asset stream directly is the
                        // last resort.
                        if (WallpaperHelper.hasAlternative()) {
                            WallpaperHelper.openAlternative(this);
                        }
                        else {
                            InputStream stream = null;
                            try {
                                if ("" != filePath) {
                                    wallpaperSetPending = true;
                                    stream = getResources().getAssets().open(filePath);
                                    WallpaperManager manager = WallpaperManager.getInstance(this);
                                    manager.setStream(stream);
                                }

                            } catch (IOException ioE) {
                                wallpaperSetPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                            catch (NullPointerException iE) {
                            }
                            finally {
                                try { if (stream != null) stream.close(); } catch (IOException e2) { }
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Request code used by the rationale dialog; it is set to 2 on each call, matching the literal
     * used for the direct request and checked in onRequestPermissionsResult.
     */
    private int permissionRequestCode;
    /**
     * Sets the wallpaper for the current page at once when write permission is already held.
     * Otherwise it requests permission, after a rationale dialog if the platform says one should
     * be shown, and onRequestPermissionsResult finishes the job on grant.
     */
    private void requestWritePermissionThenSet() {

        permissionRequestCode = 2;

        // Check permission:
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // The dialog's OK button makes the request.
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch(which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery212540_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                break;
                        }
                    }
                };
                new AlertDialog.Builder(this).setMessage(message)
                        .setPositiveButton(android.R.string.ok, listener)
                        .setNegativeButton(android.R.string.cancel, listener)
                        .create().show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }

        } else {
            setAsWallpaper(pager.getCurrentItem());
        }
    }


    //
    // PhotoPagerAdapter
    //
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Weak references from position to the fragment last returned by instantiateItem, so the
         * caption toggle can reach every fragment still alive without keeping any of them from
         * being collected.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Builds a fresh page from the same index of the files, titles and captions arrays,
         * passing the current caption flag so new pages match the toggle. The titles and captions
         * arrays are indexed by positions that come from the files array's length in getCount, so
         * they need at least that many entries.
         */
        @Override
        public final Fragment getItem(int position) {
            Resources res = getResources();
            if (res != null) {
                String[] photo_files = res.getStringArray(R.array.Gallery212540_photo_files);
                String[] photo_titles = res.getStringArray(R.array.Gallery212540_photo_titles);
                String[] photo_captions = res.getStringArray(R.array.Gallery212540_photo_captions);
                if (photo_files != null &&
                        photo_titles != null &&
                        photo_captions != null) {
                    return PhotoViewerFragment.newInstance("Gallery212540/gallery_707723_623845_212540/" +
                                    photo_files[position],
                            photo_titles[position],
                            photo_captions[position],
                            captionsVisible,
                            imageCache);
                }
            }
            return null;
        }

        @Override
        public final int getCount() {
            // The page count is the length of the photo files array, read again from resources on
            // each call.
            return getResources().getStringArray(R.array.Gallery212540_photo_files).length;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object o = super.instantiateItem(container, position);
            if (o != null) {
                PhotoViewerFragment f = (PhotoViewerFragment) o;
                // A previous reference for this position is cleared before the new fragment
                // replaces it in the map.
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(f));
            }
            return o;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The entry is cleared rather than removed, so it stays in the map but its get returns
            // null, which the caption loop skips.
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }
    }
    //
    // end PhotoPagerAdapter
    //





    // MivorioActivity method overrides

    private static MivorioActivity.SettingsHelper settingsHelper = new MivorioActivity.SettingsHelper();

    @Override
    public final String[] getActivityClassNames() {
        Resources res = getResources();
        return res.getStringArray(R.array.activity_000_classes);
    }

    @Override
    public final int getThemeResId() {
        // Swaps the unpinned detail themes for their pinned counterparts and passes any other
        // theme through unchanged.
        int theme = super.getThemeResId();
        if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
            theme = R.style.DetailOverrides_PinnedNoImage;
        }
        return theme;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Caption and wallpaper items are removed when their flags are off, and share is added in
        // code as an always-visible action with its own icon.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            MenuItem mi = menu.add(Menu.NONE,
                    R.id.share,
                    Menu.NONE,
                    R.string.options_menu_share);
            if (mi != null) {
                mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                mi.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions:
                // Flips the shared flag, animates the change on the current page, and applies it
                // without animation to every other fragment still referenced, so pages swiped to
                // later already match.
                captionsVisible = !captionsVisible;
                int index = pager.getCurrentItem();
                setFragmentState(index, captionsVisible, true);
                for (int i = 0; i < pagerAdapter.getCount(); ++i) {
                    Fragment cached = null;
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                    if (ref != null) {
                        cached = ref.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    if ((i != index) && (fragment != null)) {
                        fragment.setCaptionVisible(captionsVisible, false);
                    }
                }
                return true;

            case R.id.share:
                startActivity(createShareIntent(pager.getCurrentItem()));
                return true;

            case R.id.set_as_wallpaper:
                requestWritePermissionThenSet();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // The group id carries the action, 1 for wallpaper and 3 for share, and
        // onContextItemSelected switches on it; every item id here is 0.
        if (wallpaperEnabled) { menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper); }
        if (shareEnabled) { menu.add(3, 0, 0, R.string.photo_context_menu_share); }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int index = pager.getCurrentItem();
        if (index != -1) {
            switch (item.getGroupId()) {
                case 1: // Set as wallpaper
                    if (wallpaperEnabled) {
                        requestWritePermissionThenSet();
                    }
                    return true;
                // Group 2 is consumed without any action.
                case 2:
                    return true;
                case 3: // Share
                    if (shareEnabled) {
                        Intent shareIntent = createShareIntent(index);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        }
        return super.onContextItemSelected(item);
    }


    @Override
    protected final void setupContentView() {
        setContentView(R.layout.photo_main);
    }


    @Override
    protected final String getTitleText() {
        return getString(R.string.Gallery212540_activity_title);
    }

    @Override
    protected final boolean shouldShowAds() {
        return settingsHelper.isEnabled(this, "none");
    }

    @Override
    protected final String getScreenTitle() {
        return "Photo";
    }

    @Override
    public final void loadAds() {
        super.loadAds();
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAdLayout, AdConfig.Placement.CONTENT);
    }

    @Override
    protected final boolean usesDrawer() {
        return true;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupToolbar();

        // A saved state missing the key defaults to visible captions; on a first launch
        // captionsEnabled is used.
        captionsVisible = (savedInstanceState != null) ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;

        // Obtained before the adapter is created, so fragments built by getItem receive the cache
        // rather than null.
        imageCache = ImageCache.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered for the whole activity lifetime so the success toast can still appear after a
        // chooser or setStream call returns.
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = findViewById(R.id.pager);
        // Add a little space between pages
        pager.setPageMargin((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));

        pager.setAdapter(pagerAdapter);
        // Show child fragment state changes (captions visible)
        pager.setOnPageChangeListener(this);

        // With no extras or an index of -1 the pager stays on its first page; setCurrentItem with
        // false jumps without a smooth scroll.
        if (applyIntentIndex) {
            int position = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                position = extras.getInt("index_position", -1);
            }
            if (position != -1) {
                pager.setCurrentItem(position, false);
            }
        }

        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAdLayout, AdConfig.Placement.CONTENT);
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
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 is the write-storage request; on grant the wallpaper is set for whichever page is
        // current now, and a denial or an empty result does nothing.
        switch(requestCode) {
            case 2: // Write
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saved under the same key that onCreate and onRestoreInstanceState read back.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Uses the same default of true as onCreate when the key is missing.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

}
