/*
 * Supplies InterstitialHelperBase's hooks with fixed answers: loading starts nothing, no ad is
 * loading or available, showing fails, and the action timing is ON_CLOSE. NavigationHelper holds
 * one of these for every screen start.
 */
package com.mivorio.dev648448.app736251;

import android.app.Activity;

/**
 * Ad stand-in: this build has no ad network. Nothing loads and nothing can be shown, so
 * showInterstitial runs the pending action at once.
 */
public final class InterstitialHelper extends InterstitialHelperBase {

    @Override
    protected void loadAd() {
    }

    @Override
    protected boolean showAd(Activity activity) {
        return false;
    }

    @Override
    protected boolean canShow() {
        return false;
    }

    @Override
    protected boolean isLoading() {
        return false;
    }

    @Override
    protected int getState() {
        return ActionTiming.ON_CLOSE;
    }
}
