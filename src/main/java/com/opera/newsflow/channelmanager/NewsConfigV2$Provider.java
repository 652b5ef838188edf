package com.opera.newsflow.channelmanager;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

import unnamed.NewsProviderType;

/**
 * A content provider in the pushed news config: its channels and the ids shown by default.
 */
public final class NewsConfigV2$Provider {
    @Expose
    public NewsProviderType type;
    @Expose
    public List<NewsConfigV2$Channel> channels = new ArrayList<>();
    @Expose
    public List<String> defaultChannelIds = new ArrayList<>();
}
