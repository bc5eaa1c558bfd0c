package com.mivorio.dev648448.app736251;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {

    static Context appContext;
    static boolean audioPaused;
    static AudioItem pausedAudioItem;
    static AudioServiceReceiver audioReceiver;
    boolean enabled = true;
    private Runnable pendingAction;

    /**
     * Only one action is held. getState decides when it runs: BEFORE_SHOW runs it at once and
     * AFTER_SHOW runs it after the show attempt. ON_FAILURE and ON_CLOSE run it through the
     * callbacks below. If no ad is shown, it runs now in every case.
     */
    public final boolean showInterstitial(Activity activity, Runnable action) {
        pendingAction = action; // Note old action is just discarded if there was any outstanding.

        if (getState() == ActionTiming.BEFORE_SHOW) {
            runPendingAction();
            AdHelper.onInterstitialDone();
        }
        boolean shown = canShow() && showAd(activity);
        if (!shown || getState() == ActionTiming.AFTER_SHOW) {
            // Nothing was shown, or the action runs right after showing.
            runPendingAction();
            AdHelper.onInterstitialDone();
        }
        return shown;
    }


    protected void onAdShown() {
    }


    protected abstract void loadAd();

    protected abstract boolean showAd(Activity activity);

    protected abstract boolean canShow();

    protected abstract boolean isLoading();

    protected abstract int getState();

    protected final void onLoadFailed() {
        // ON_FAILURE actions run only when loading fails, while ON_CLOSE actions run on failure or
        // dismissal.
        if (getState() == ActionTiming.ON_FAILURE || getState() == ActionTiming.ON_CLOSE) {
            runPendingAction();
        }
        AdHelper.onInterstitialDone();
    }

    protected final void onAdDismissed() {
        if (getState() == ActionTiming.ON_CLOSE) {
            runPendingAction();
        }
        AdHelper.onInterstitialDone();
    }

    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            // Clearing after the run makes each action run at most once, even when several
            // triggers fire.
            pendingAction = null;
        }
    }
    

    public static class AudioServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = (intent != null) ? intent.getAction() : null;
            if ("".equals(action)) {
                String subAction = intent.getStringExtra("");
                switch (AudioPlayer.State.valueOf(subAction)) {
                    case Paused:
                        if (audioPaused) {
                            pausedAudioItem = intent.getParcelableExtra("");
                            audioPaused = false;
                        }
                        break;
                }
            }
        }
    }

}
