/*
 * Player states; the receiver test sends Paused's name in an intent.
 */
package com.mivorio.dev648448.app736251;

public final class AudioPlayer {
    public enum State { Paused }
}
