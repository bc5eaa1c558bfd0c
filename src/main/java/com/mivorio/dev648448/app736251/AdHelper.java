/*
 * Hides the given ad layout on every banner request and does nothing when an interstitial
 * finishes.
 */
package com.mivorio.dev648448.app736251;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/** Ad stand-in: this build has no ad network, so no banner is placed. */
public final class AdHelper {

    /** Places no ad: the ad layout stays empty and gone. */
    public static void showBanner(Activity activity, LinearLayout adLayout, AdSettings.Placement placement) {
        adLayout.setVisibility(View.GONE);
    }

    /**
     * Empty, so calling it at any point has no effect.
     */
    public static void onInterstitialDone() {
    }
}
