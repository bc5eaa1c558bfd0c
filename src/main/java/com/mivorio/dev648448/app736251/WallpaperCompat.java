/*
 * Fixed switches for the set-as-wallpaper flow, plus a dialog that reports a failed attempt.
 */
package com.mivorio.dev648448.app736251;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

public final class WallpaperCompat {

    /** Set as wallpaper goes through the system's "set as" chooser. */
    public static boolean useChooser() {
        return true;
    }

    /** False: when no chooser takes the photo, it is set as wallpaper straight from the asset. */
    public static boolean hasFallbackDialog() {
        return false;
    }

    public static void showFallbackDialog(Activity activity) {
        // The OK button has no listener, so it only closes the dialog; the caller must pass a live
        // activity.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.failed_to_set_wallpaper)
                .setPositiveButton(android.R.string.ok, null)
                .create().show();
    }
}
