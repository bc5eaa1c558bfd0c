/*
 * Writes each event to logcat with the tag Analytics as "category: action", adding the label in
 * parentheses when one is given.
 */
package com.mivorio.dev648448.app736251;

import android.util.Log;

/** Analytics stand-in: this build sends nothing and logs each event instead. */
public final class Analytics {

    public static void trackEvent(String category, String action) {
        Log.i("Analytics", category + ": " + action);
    }

    public static void trackEvent(String category, String action, String label) {
        Log.i("Analytics", category + ": " + action + " (" + label + ")");
    }
}
