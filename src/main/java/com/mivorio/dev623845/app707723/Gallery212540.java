/*
 * Shows the images bundled as app assets as a grid of square thumbnails, and lets the user open
 * one, set it as the wallpaper or share it. The file names come from string-array resources: one
 * array feeds the thumbnails, another the export and share paths, so the two must stay in the same
 * order. A long press opens a context menu whose choice reaches onContextItemSelected. Wallpaper
 * requests save the position, get storage permission and then call setAsWallpaper. setAsWallpaper
 * either streams the asset straight into WallpaperManager, or copies it to public Pictures, gets a
 * MediaStore Uri and offers a "set as" chooser. A receiver registered in onCreate and removed in
 * onDestroy shows a toast after a direct set.
 */
package com.mivorio.dev623845.app707723;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Implements PhotoClickListener so that each ThumbnailHolder can call back into openContentAt with
 * the tapped position.
 */
public class Gallery212540 extends MivorioActivity implements PhotoClickListener {

    /**
     * Static so that the static nested ThumbnailHolder can read it when deciding whether to attach
     * a context menu and add the share entry.
     */
    private static boolean shareEnabled = true;
    /**
     * Computed once, when the class loads. It controls both the wallpaper menu entry and whether
     * setAsWallpaper does anything.
     */
    private static boolean wallpaperEnabled = !DeviceCheck.isRestricted();
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Holds the request code so the rationale dialog's listener can pass the same code that
     * onRequestPermissionsResult matches (2).
     */
    int pendingPermissionCode;
    /**
     * Keeps the chosen photo position across the asynchronous permission request, so the result
     * handler knows which photo to set.
     */
    private int pendingPosition;
    /**
     * -1 means the theme has not been read yet; onCreate fills it in.
     */
    int themeIndex = -1;
    private int unusedIndex = -1;
    /**
     * Set true just before a direct WallpaperManager.setStream. The receiver shows its toast only
     * while this is true, so only direct sets get a confirmation.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate for ACTION_WALLPAPER_CHANGED and unregistered in onDestroy, so its
     * lifetime matches the activity's.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    private static MivorioActivity.AdSettings adSettings = new MivorioActivity.AdSettings();

    /**
     * Both values are derived from the display size in onCreate; the adapter gets thumbnailSize as
     * the side of each square cell.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    // 0 = list, 1 = grid
    private int layoutMode = 1;
    PhotoAdapter photoAdapter;

    /**
     * Non-static inner class so it can read and clear the activity's wallpaperPending flag.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // Clearing the flag after one toast means later wallpaper changes made elsewhere do
            // not show this activity's message.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    public void onBackPressed()
    {
        super.onBackPressed();
    }

    protected void onStart()
    {
        super.onStart();
    }

    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected String getScreenTitle()
    {
        return "Photo Index";
    }

    @Override
    public String[] getActivityClassNames()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    private Uri exportPhotoToGallery(int photoIndex, boolean isWallpaper)
    {
        String assetFile = getPhotoAssetPath(photoIndex);
        if (assetFile != "")
        {
            Uri assetUri = Uri.parse(assetFile);
            if (assetUri != null)
            {
                File exportFile = null;
                Uri exportUri = null;

                String fileName = assetUri.getLastPathSegment();
                // The extension starts at the last dot, so "a.b.png" gives ".png".
                String fileExt = fileName.substring(fileName.lastIndexOf("."));

                // In wallpaper mode the extension is kept but the base name becomes "wallpaper",
                // so repeated exports give wallpaper.jpg, wallpaper1.jpg and so on.
                if (isWallpaper)
                {
                    //wallpaper file names and extensions
                    if (fileName == null || "".equals(fileName))
                    {
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    }
                    else
                    {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                }
                else
                {
                    //regular file names and extensions
                    if (fileName == null || "".equals(fileName))
                    {
                        fileName = "image";
                        fileExt = ".jpg";
                    }
                }


                //try to create a file to export to
                File picFolder;
                // From API 8 the public Pictures directory comes from the platform; on older
                // builds the same path is built by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                    picFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Skulls Wallpaper");
                else
                    picFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Skulls Wallpaper");

                if (!picFolder.exists())
                    picFolder.mkdirs();

                String folderPath = picFolder.getAbsolutePath();
                if (folderPath != null)
                {
                    folderPath = uniqueFileUri(folderPath, fileName, fileExt);
                }

                if (folderPath != null)
                {

                    exportUri = Uri.parse(folderPath);
                    if (exportUri != null)
                    {
                        exportFile = new File(exportUri.getPath());
                    }
                }

                if (exportFile != null)
                {
                    AssetManager assets = getResources().getAssets();
                    try
                    {
                        // AssetManager.openFd only works for assets stored uncompressed in the
                        // package; for others it throws, and that ends in the catch below.
                        AssetFileDescriptor afd = assets.openFd(assetFile);
                        copyStream(afd, exportFile);
                        // Scanning runs asynchronously, so setAsWallpaper may query MediaStore
                        // before the row exists; in that case it inserts a row itself.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportUri));
                        return exportUri;
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        // A partial copy is removed, so the caller finds no file to offer.
                        exportFile.delete();
                        // The wallpaper failure message is shown for both export modes.
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }


                // After a failed copy this still returns the Uri of the deleted file, so callers
                // must check that the file exists before using it.
                return exportUri;
            }
        }

        return null;
    }

    private static String uniqueFileUri(String path, String fileName, String ext)
    {
        String newName = fileName + ext;
        File checkFile = new File(path, newName);

        int index = 0;
        while (checkFile.exists())
        {
            index++;
            newName = fileName + index  + ext;
            checkFile = new File(path, newName);
        }

        return "file://" + path + File.separator + newName;
    }

    /**
     * Copies the asset's bytes to destFile in 8 KB chunks until read returns -1. Errors are
     * printed and rethrown so exportPhotoToGallery can delete the partial file. Both buffered
     * streams are closed in finally.
     */
    private static void copyStream(AssetFileDescriptor srcDescriptor, File destFile)
            throws IOException
    {
        BufferedInputStream src = null;
        BufferedOutputStream dest = null;
        try
        {
            final int BUFFER_SIZE = 8192;
            byte[] buffer = new byte[BUFFER_SIZE];

            src = new BufferedInputStream(srcDescriptor.createInputStream());

            dest = new BufferedOutputStream(new FileOutputStream(destFile));
            int read;
            // read returns the number of bytes actually filled, so only that many are written; the
            // last chunk is usually shorter than the buffer.
            while ((read = src.read(buffer)) != -1)
            {
                dest.write(buffer, 0, read);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            try
            {
                if (src != null)
                    src.close();
                if (dest != null)
                    dest.close();
            }
            catch (IOException e2)
            {
                e2.printStackTrace();
                throw e2;
            }

        }
    }

    /**
     * Looks up the file name at photoIndex in the photo-files array and prefixes the fixed asset
     * folder. An empty entry gives "", and an index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getPhotoAssetPath(int photoIndex) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery212540_photo_files);
        if (photoFiles[photoIndex] != "") {
            return "Gallery212540/gallery_707723_623845_212540/" + photoFiles[photoIndex];
        }
        return "";
    }

    /**
     * Does nothing when wallpaper is disabled. Below Gingerbread, without WallpaperHelper's set-as
     * support, it sets the asset directly. Otherwise it exports a copy and hands its MediaStore
     * Uri to a chooser, falling back to WallpaperHelper or a direct set if no activity can take
     * the chooser.
     */
    private void setAsWallpaper(int photoIndex) {
        if (!wallpaperEnabled) return;

        String pendingAssetFile;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsSetAs())
        {
            //directly set wallpaper
            pendingAssetFile = getPhotoAssetPath(photoIndex);
            if (pendingAssetFile != "") {
                InputStream wStream = null;
                try {
                    // Raised before setStream so that the ACTION_WALLPAPER_CHANGED broadcast
                    // caused by the call finds it set.
                    wallpaperPending = true;

                    wStream = getResources().getAssets().open(pendingAssetFile);
                    WallpaperManager.getInstance(this).setStream(wStream);
                } catch (java.io.IOException e) {
                    // Reset on failure so that a later, unrelated wallpaper change does not show
                    // the success toast.
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                } finally {
                    try { if (wStream != null) wStream.close(); } catch (java.io.IOException e) { }
                }
            }
        }
        else
        {
            if (!wallpaperEnabled)
                return;

            //open external picture viewer to select as wallpaper
            pendingAssetFile = getPhotoAssetPath(photoIndex);
            if (pendingAssetFile != "") {

                //get or create gallery copy of asset file
                Uri exportUri = exportPhotoToGallery(photoIndex, wallpaperEnabled);
                File exportFile = new File(exportUri.getPath());

                Uri mediaUri = null;
                String filePath = exportFile.getAbsolutePath();

                Cursor cursor = getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[] {MediaStore.Images.Media._ID},
                        MediaStore.Images.Media.DATA + "=? ",
                        new String[] {filePath}, null);

                if (cursor != null && cursor.moveToFirst()) {

                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

                }
                else if (exportFile.exists()) {

                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);

                    mediaUri = getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                }
                if (cursor != null)
                    cursor.close();

                // With no Uri (no row, and no file or a failed insert) nothing further happens and
                // no message is shown.
                if (mediaUri != null) {

                    // ACTION_ATTACH_DATA with an image type lists apps that can use the image,
                    // such as wallpaper setters. The grant flags let the chosen app open the
                    // content Uri.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooserIntent);
                    }
                    catch (ActivityNotFoundException e) {

                        // Reached when no activity can handle the chooser intent at all.
                        if (WallpaperHelper.hasAlternative()) {
                            WallpaperHelper.openAlternative(this);
                        }
                        else {
                            //directly set wallpaper
                            try {
                                if (pendingAssetFile != "") {
                                    InputStream wStream = null;
                                    try {
                                        // Same direct route as the pre-Gingerbread branch, so the
                                        // same flag rules apply.
                                        wallpaperPending = true;

                                        wStream = getResources().getAssets().open(pendingAssetFile);
                                        WallpaperManager.getInstance(this).setStream(wStream);


                                    } catch (java.io.IOException e2) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    } finally {
                                        try { if (wStream != null) wStream.close(); } catch (java.io.IOException e3) { }
                                    }
                                }
                            }
                            catch (NullPointerException npe) {
                                // ignored
                            }
                        }
                    }


                }

            }
        }

    }

    /**
     * Group ids match those added in ThumbnailHolder.onCreateContextMenu: 1 is wallpaper and 3 is
     * share. Group 2 is consumed with no action, and unknown groups go to the superclass.
     */
    @Override
    public boolean onContextItemSelected(final MenuItem item)
    {
        final int itemId = item.getItemId();
        // The item id is the adapter position given in onCreateContextMenu. A holder without a
        // position yields RecyclerView.NO_POSITION, and that goes to the superclass.
        if (itemId != RecyclerView.NO_POSITION)
        {
            switch (item.getGroupId())
            {
                case 1:
                    if (wallpaperEnabled)
                    {
                        // Code 2 is the value onRequestPermissionsResult matches to resume the
                        // wallpaper request.
                        pendingPermissionCode = 2;
                        pendingPosition = itemId;

                        // With permission already granted the wallpaper is set at once. If a
                        // rationale is due, a dialog comes first. Otherwise the system prompt is
                        // shown, and onRequestPermissionsResult continues the work.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            {
                                String alert = getString(R.string.file_save_permission_request);

                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    public final void onClick(DialogInterface dlg, int which) {
                                        switch (which) {
                                            // Only the positive button goes on to request the
                                            // permission.
                                            case DialogInterface.BUTTON_POSITIVE:
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                            default:
                                                return;
                                        }

                                        // pendingPermissionCode is 2 at this point, the same code
                                        // as the direct request below.
                                        ActivityCompat.requestPermissions(Gallery212540.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE }, pendingPermissionCode);
                                    }
                                };

                                new AlertDialog.Builder(this)
                                        .setMessage(alert)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create()
                                        .show();
                            }
                            else
                            {
                                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        }
                        else
                        {
                            setAsWallpaper(pendingPosition);
                        }

                        // Returns true at once, even though setting the wallpaper may continue
                        // later in the permission callback.
                        return true;
                    }
                    // With wallpaper disabled this falls through to the shared return true, so the
                    // item is still consumed.
                    break;

                case 2:
                    break;

                case 3:
                    if (shareEnabled)
                    {
                        Intent i = null;
                        if (shareEnabled)
                        {
                            i = new Intent(Intent.ACTION_SEND);
                            i.setType("image/jpeg");
                            String pendingAssetFile = getPhotoAssetPath(itemId);
                            if (pendingAssetFile != "")
                            {
                                i.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623845.app707723.provider.FileAssetProvider/" + pendingAssetFile));
                                i = Intent.createChooser(i, getString(R.string.share_using));
                            }
                            else
                            {
                                // An empty asset path means no chooser is started, but the item is
                                // still reported as handled.
                                i = null;
                            }
                        }

                        if (i != null)
                        {
                            startActivity(i);
                            return true;
                        }
                        return true;
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Opens the detail activity at the tapped position. The class is loaded by name; if it cannot
     * be found the exception is swallowed and the tap does nothing. CLEAR_TOP closes activities
     * above an existing instance in the back stack.
     */
    @Override
    public void openContentAt(int contentIndex) {
        // the content activity is looked up by name
        try
        {
            Class actClass = Class.forName("com.mivorio.dev623845.app707723.Gallery212540_Content");
            Intent intent = new Intent(this, actClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", contentIndex);

            ActivityLauncher.start(this, intent);
        }
        catch (ClassNotFoundException e)
        {
        }

    }

    @Override
    protected String getTitleText() {
        return getString(R.string.Gallery212540_activity_title);
    }


    @Override
    protected boolean usesDrawer()
    {
        return false;
    }


    @Override
    protected boolean shouldShowAds()
    {
        // "none" is the placement key this screen passes to the shared ad settings.
        return adSettings.isEnabled(this, "none");
    }

    @Override
    protected void setupContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void loadAds()
    {
        super.loadAds();

        // Adds the content ad on top of whatever ads the superclass loads.
        LinearLayout contentAd = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAd, AdConfig.Placement.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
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
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The receiver is registered before the views are built, so a wallpaper change during
        // setup is still caught.
        IntentFilter i = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, i);

        if (themeIndex == -1)
        {
            themeIndex = MenuActionHandler.getThemeIndex(this);
        }

        initViews();

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {

            Display screen = ((WindowManager) getSystemService(WINDOW_SERVICE))
                    .getDefaultDisplay();

            // The target size is a third of the shorter side, and the column count is rounded up
            // so the cells fill the width. For 1000x2000: min(333, 666) = 333, and 1000/333 = 3,
            // but 1000/333.0 = 3.003, so 4 columns and the final size is 1000/4 = 250. For
            // 1080x1920 the division is exact: 3 columns of 360.
            thumbnailSize = Math.min(screen.getWidth() / 3, screen.getHeight()  / 3);
            columnCount = screen.getWidth() / thumbnailSize;
            if (columnCount < (double)screen.getWidth() / thumbnailSize)
                columnCount++;

            thumbnailSize = screen.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            // layoutMode is fixed at 1 here, so the grid manager is the one used; any other value
            // gives a single-column list.
            switch (layoutMode)
            {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // The activity passes itself as the click listener, so thumbnail taps reach
            // openContentAt.
            photoAdapter = new PhotoAdapter(this, thumbnailSize, this);

            // Spacing is only added in grid mode.
            if (layoutMode == 1) {
                GridSpacingDecoration decoration = new GridSpacingDecoration(this, 4.0f);
                recyclerView.addItemDecoration(decoration);
            }
            recyclerView.setAdapter(photoAdapter);
        }

        LinearLayout contentAd = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAd, AdConfig.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Only code 2, the wallpaper request, is handled here; other codes go to the superclass. An
     * interrupted request gives empty arrays, which the length check covers. A denial does
     * nothing.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults)
    {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


    /**
     * Static adapter that binds thumbnails for each entry of the thumbnail-files array through the
     * shared ImageCache. Its positions must line up with the photo-files array used by
     * getPhotoAssetPath.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter
    {
        private int thumbnailSize;
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        String[] photoFiles;
        int photoIndexArrayId = R.array.Gallery212540_photo_index_files;
        private PhotoClickListener clickListener;
        Resources resources;

        public PhotoAdapter(final Context context, final int thumbnailSize, final PhotoClickListener clickListener)
        {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoIndexArrayId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;

        }

        public final int getItemCount()
        {
            // The item count comes from the thumbnail array, not from the photo-files array.
            return photoFiles.length;
        }

        public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position)
        {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) viewHolder;
            // Casting null gives null, so this guard also covers a missing holder.
            if (thumbnailHolder == null || thumbnailHolder.thumbnail == null)
            {
                return;
            }

            // The URL string doubles as the cache key and as the view's tag.
            final String url = "Gallery212540/gallery_707723_623845_212540/" + photoFiles[position];
            final ImageLoadTask imageLoadTask = new ImageLoadTask(thumbnailHolder.thumbnail, url);
            thumbnailHolder.thumbnail.setTag(url);

            BitmapDrawable drawable = imageCache.getDrawable(url, imageLoadTask);
        // On a cache hit the image is shown at once and the tag is cleared. On a miss the view
        // keeps the URL as its tag, and the ImageLoadTask given to the cache holds the view and
        // that URL.
        if (drawable != null) {
            thumbnailHolder.thumbnail.setImageDrawable(drawable);
            thumbnailHolder.thumbnail.setTag(null);
        }
        }

        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            // Every holder gets the same square size and the same click listener from the adapter.
            return new ThumbnailHolder(view, thumbnailSize, clickListener);
        }

        /**
         * A tap opens the content activity. A long press builds the context menu whose items carry
         * the adapter position as their id.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {

            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public ThumbnailHolder(View itemView, int thumbnailSize, PhotoClickListener clickListener)
            {
                super(itemView);

                this.clickListener = clickListener;

                itemView.setOnClickListener(this);
                // The context menu is attached only when at least one of its two actions is
                // enabled.
                if (wallpaperEnabled || shareEnabled)
                    itemView.setOnCreateContextMenuListener(this);

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Sizes the thumbnail to a square thumbnailSize by thumbnailSize.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));

                }
            }


            public final void onClick(final View view)
            {
                if (clickListener != null)
                {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) during layout
                    // changes; it is passed through unchanged.
                    int position = getAdapterPosition();
                    clickListener.openContentAt(position);
                }
            }

            public final void onCreateContextMenu(final ContextMenu menu, final View view, final ContextMenu.ContextMenuInfo menuInfo)
            {
                // The position becomes the menu item id, which onContextItemSelected reads back as
                // the photo index.
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled)
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);

                if (shareEnabled)
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
            }
        }
    }
}
