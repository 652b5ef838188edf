package com.opera.newsflow.channelmanager;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * The legacy (V1) saved channel list, read once to move the user's channels into settings.
 */
public final class ChannelSettingsV1 {
    @Expose
    public List<ChannelSettingsV1$Channel> channels = new ArrayList<>();
}
