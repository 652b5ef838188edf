package com.opera.newsflow.channelmanager;

import com.google.gson.annotations.Expose;

/**
 * A one-time change to the user's channel list: append a channel at a position, or remove one.
 * Operations are numbered so that each runs only once.
 */
public final class NewsConfigV2$Operation {
    /** What an operation does. */
    public enum Type {
        append,
        remove
    }

    @Expose
    public int id;
    @Expose
    public Type type;
    @Expose
    public String channelId;
    @Expose
    public int position;
}
