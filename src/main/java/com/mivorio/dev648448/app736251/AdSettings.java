/*
 * Holds the single placement, CONTENT, that AdHelper.showBanner accepts.
 */
package com.mivorio.dev648448.app736251;

/** Ad stand-in settings: where a banner would go. */
public final class AdSettings {
    public enum Placement { CONTENT }
}
