package android.app.wallpaper;

/**
 * Test stand-in for an Android 16 (API 36) class. Robolectric 4.18.1's ShadowWallpaperManager
 * names it, so without it WallpaperManager can't load on the SDK 35 that the tests run on.
 */
public final class WallpaperDescription {
}
