package android.app.wallpaper;

/**
 * Test-only stand-in for an SDK 36 class that Robolectric 4.18.1's ShadowWallpaperManager names
 * in its signatures. SDK 35, which the tests run on, lacks it, so WallpaperManager could not load
 * under Robolectric without this empty class on the test class path. Nothing here uses it.
 */
public final class WallpaperDescription {
}
