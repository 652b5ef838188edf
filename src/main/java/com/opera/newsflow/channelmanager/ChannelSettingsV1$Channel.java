package com.opera.newsflow.channelmanager;

import com.google.gson.annotations.Expose;

/**
 * One channel of the legacy (V1) saved channel list.
 */
public final class ChannelSettingsV1$Channel {
    @Expose
    public String id;
}
