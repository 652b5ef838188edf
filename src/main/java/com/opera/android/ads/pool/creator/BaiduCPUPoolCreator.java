package com.opera.android.ads.pool.creator;

/**
 * Creator of "source" pools whose provider is "BAIDU_CPU".
 */
public final class BaiduCPUPoolCreator extends SourcePoolCreator {
    public BaiduCPUPoolCreator() {
        super("BAIDU_CPU");
    }
}
