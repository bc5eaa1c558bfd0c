/*
 * Static and shared process-wide, so whatever reports a limit changes every later photo load.
 */
package com.mivorio.dev648448.app736251;

/** The largest bitmap a hardware canvas accepts; 0 until one reports. */
public final class TextureLimits {
    public static int maxBitmapWidth = 0;
    public static int maxBitmapHeight = 0;
}
