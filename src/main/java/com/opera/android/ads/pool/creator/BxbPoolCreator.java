package com.opera.android.ads.pool.creator;

/**
 * Creator of "source" pools whose provider is "BXB".
 */
public final class BxbPoolCreator extends SourcePoolCreator {
    public BxbPoolCreator() {
        super("BXB");
    }
}
