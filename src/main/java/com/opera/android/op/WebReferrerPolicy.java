package com.opera.android.op;

/**
 * Referrer policy of a load request.
 */
public enum WebReferrerPolicy {
}
