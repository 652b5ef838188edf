package com.opera.android.lockscreen;

/**
 * The axis a lock-screen drag was fixed to, UNKNOWN until it moved far enough.
 */
enum SwipeDirection {
    UNKNOWN,
    HORIZONTAL,
    VERTICAL
}
