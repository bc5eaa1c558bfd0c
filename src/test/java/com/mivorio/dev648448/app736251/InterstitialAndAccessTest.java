/*
 * Checks three pieces of shared app behaviour under Robolectric. The first is when an interstitial
 * runs its pending action for each ActionTiming value. The second is that a screen whose access
 * check fails finishes before it inflates a layout. The third is that the audio receiver clears
 * the awaited-pause flag. The interstitial test drives InterstitialHelperBase only through
 * showInterstitial and the two callbacks. The receiver test sets the base class's static fields
 * itself before each step, since every test in the process shares them.
 */
package com.mivorio.dev648448.app736251;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAndAccessTest {

    /** A loaded interstitial whose timing and show result the test sets. */
    static final class Interstitial extends InterstitialHelperBase {
        final int state;
        final boolean shows;

        Interstitial(int state, boolean shows) {
            this.state = state;
            this.shows = shows;
        }

        /**
         * Each instance looks loaded and ready; getState returns the given timing and showAd the
         * given show result.
         */
        @Override protected void loadAd() { }
        @Override protected boolean showAd(Activity activity) { return shows; }
        @Override protected boolean canShow() { return true; }
        @Override protected boolean isLoading() { return false; }
        @Override protected int getState() { return state; }
    }

    @Test
    public void pendingActionRunsWhenItsTimingSays() {
        List<String> ran = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).get();

        // With a ready ad, BEFORE_SHOW and AFTER_SHOW both run the action within showInterstitial.
        // ON_CLOSE runs it at once when showAd reports that nothing was shown, and the list order
        // shows all three ran in call order.
        new Interstitial(ActionTiming.BEFORE_SHOW, true).showInterstitial(activity, () -> ran.add("before"));
        new Interstitial(ActionTiming.AFTER_SHOW, true).showInterstitial(activity, () -> ran.add("after"));
        new Interstitial(ActionTiming.ON_CLOSE, false).showInterstitial(activity, () -> ran.add("nothing shown"));
        assertEquals(Arrays.asList("before", "after", "nothing shown"), ran);
        ran.clear();

        // ON_FAILURE keeps the action pending: a dismissal does not run it, the first load failure
        // does, and the second failure finds nothing left, so the action appears once.
        Interstitial onFailure = new Interstitial(ActionTiming.ON_FAILURE, true);
        onFailure.showInterstitial(activity, () -> ran.add("failure"));
        onFailure.onAdDismissed();
        assertTrue(ran.isEmpty());
        onFailure.onLoadFailed();
        onFailure.onLoadFailed();
        assertEquals(Arrays.asList("failure"), ran);
        ran.clear();

        // A second showInterstitial replaces the pending ON_CLOSE action instead of queueing it.
        // Only close runs, once, on dismissal, and the later load failure does not run it again.
        Interstitial onClose = new Interstitial(ActionTiming.ON_CLOSE, true);
        onClose.showInterstitial(activity, () -> ran.add("replaced"));
        onClose.showInterstitial(activity, () -> ran.add("close"));
        assertTrue(ran.isEmpty());
        onClose.onAdDismissed();
        onClose.onLoadFailed();
        assertEquals(Arrays.asList("close"), ran);
    }

    /** A screen whose content needs a purchase. */
    public static final class PaidScreen extends MivorioActivity {
        @Override protected boolean showsAds() { return false; }
        @Override public String[] getActivityClasses() { return new String[0]; }
        @Override protected String getScreenTitle() { return "Paid"; }
        @Override protected String getActivityTitle() { return "Paid"; }
        /**
         * The key "paid" is not the free key, so AccessChecker refuses it and initializeActivity
         * finishes the screen.
         */
        @Override protected boolean checkAccess() { return new AccessChecker().hasAccess(this, "paid"); }
        @Override protected void setLayout() { setContentView(R.layout.photo_index_main); }

        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Runs after super.onCreate, which has already applied the theme, so setLayout would
            // inflate with the right theme.
            initializeActivity();
        }
    }

    @Test
    public void paidContentIsRefusedAndItsScreenFinishes() {
        // setup drives the screen through its lifecycle although it finishes during create; the
        // null recycler shows that setLayout never ran.
        PaidScreen screen = Robolectric.buildActivity(PaidScreen.class).setup().get();
        assertTrue(screen.isFinishing());
        assertNull(screen.findViewById(R.id.recycler));
    }

    @Test
    public void audioReceiverTakesThePausedItemOnlyWhilePauseIsAwaited() {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        // The intent carries the Paused state's name as an extra.
        Intent paused = new Intent("").putExtra("", AudioPlayer.State.Paused.name());

        // Without an awaited pause the broadcast changes nothing: the flag stays false and no
        // paused item is recorded.
        InterstitialHelperBase.audioPaused = false;
        InterstitialHelperBase.pausedAudioItem = null;
        receiver.onReceive(RuntimeEnvironment.getApplication(), paused);
        assertFalse(InterstitialHelperBase.audioPaused);
        assertNull(InterstitialHelperBase.pausedAudioItem);

        // Once a pause is awaited, the same broadcast ends the wait and clears the flag.
        InterstitialHelperBase.audioPaused = true;
        receiver.onReceive(RuntimeEnvironment.getApplication(), paused);
        assertFalse(InterstitialHelperBase.audioPaused);
    }
}
