/*
 * create ignores the activity and returns a new, empty manager on each call.
 */
package com.mivorio.dev648448.app736251;

import android.app.Activity;

/** Ad stand-in: this build has no ad network, so a page's ad manager holds nothing. */
public final class AdManager {

    public static AdManager create(Activity activity) {
        return new AdManager();
    }
}
