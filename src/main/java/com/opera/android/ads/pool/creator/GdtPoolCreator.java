package com.opera.android.ads.pool.creator;

/**
 * Creator of "source" pools whose provider is "GDT".
 */
public final class GdtPoolCreator extends SourcePoolCreator {
    public GdtPoolCreator() {
        super("GDT");
    }
}
