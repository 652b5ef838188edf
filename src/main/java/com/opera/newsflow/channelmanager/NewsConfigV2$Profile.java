package com.opera.newsflow.channelmanager;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.NewsProviderType;

/**
 * A channel profile: its main provider, the default channel ids, channels taken from other
 * providers (id to provider) and the pending operations.
 */
public final class NewsConfigV2$Profile {
    @Expose
    public String id;
    @Expose
    public NewsProviderType providerType;
    @Expose
    public List<String> channelIds = new ArrayList<>();
    @Expose
    public Map<String, NewsProviderType> channelProviders = new HashMap<>();
    @Expose
    public List<NewsConfigV2$Operation> operations = new ArrayList<>();
}
