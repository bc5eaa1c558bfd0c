/*
 * Integer codes for the moment a pending action runs, returned by getState in
 * InterstitialHelperBase subclasses.
 */
package com.mivorio.dev648448.app736251;

/** When an interstitial runs its pending action. */
public final class ActionTiming {
    public static final int BEFORE_SHOW = 0;
    public static final int AFTER_SHOW = 1;
    public static final int ON_FAILURE = 2;
    public static final int ON_CLOSE = 3;
}
