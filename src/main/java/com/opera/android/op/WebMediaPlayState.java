package com.opera.android.op;

/**
 * Media playback state of a page.
 */
public enum WebMediaPlayState {
    MediaInactive,
    MediaPlaying,
    MediaSuspended
}
