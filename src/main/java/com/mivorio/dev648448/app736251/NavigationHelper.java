/*
 * Routes every screen start through one interstitial that all callers share, passing the start as
 * a deferred action.
 */
package com.mivorio.dev648448.app736251;

import android.app.Activity;
import android.content.Intent;

public final class NavigationHelper {

    private static final InterstitialHelperBase interstitial = new InterstitialHelper();

    /** Starts the screen through the app's interstitial, which runs the start when it is due. */
    public static void startActivity(final Activity activity, final Intent intent) {
        interstitial.showInterstitial(activity, new Runnable() {
            @Override
            public void run() {
                // The start uses the originating activity, so the intent needs no new-task flag.
                activity.startActivity(intent);
            }
        });
    }
}
