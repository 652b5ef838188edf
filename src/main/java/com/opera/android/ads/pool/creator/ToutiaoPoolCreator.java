package com.opera.android.ads.pool.creator;

/**
 * Creator of "source" pools whose provider is "TOUTIAO".
 */
public final class ToutiaoPoolCreator extends SourcePoolCreator {
    public ToutiaoPoolCreator() {
        super("TOUTIAO");
    }
}
