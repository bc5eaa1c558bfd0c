/*
 * Asks WallpaperManager through the application instance, so it works only after
 * MivorioApplication.onCreate has run.
 */
package com.mivorio.dev648448.app736251;

import android.app.WallpaperManager;

public final class WallpaperSupport {

    /** True when this device cannot take a wallpaper. */
    public static boolean isUnavailable() {
        return !WallpaperManager.getInstance(MivorioApplication.getInstance()).isWallpaperSupported();
    }
}
