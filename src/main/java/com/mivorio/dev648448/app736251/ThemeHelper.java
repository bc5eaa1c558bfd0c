/*
 * Reads the theme resource id from ApplicationInfo on each call, so it follows any change made
 * there.
 */
package com.mivorio.dev648448.app736251;

import android.content.Context;

public final class ThemeHelper {

    /** The theme that the manifest gives the application. */
    public static int getThemeId(Context context) {
        return context.getApplicationInfo().theme;
    }
}
