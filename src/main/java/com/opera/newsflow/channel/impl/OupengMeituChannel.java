package com.opera.newsflow.channel.impl;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppEnvironment2;
import unnamed.Channel;
import unnamed.ChannelConfig;
import unnamed.ChannelDataSource;
import unnamed.ChannelListener;
import unnamed.ChannelType;
import unnamed.FileUtils2;
import unnamed.PushedContentType;
import unnamed.ResourceManager;

/**
 * The photo-album channel. Its feed comes from one of several sub-channels, the tabs of its
 * header, listed by the pushed Meitu config. cacheKey is the id of the selected sub-channel,
 * under which that sub-channel's pages are cached; requests go to it, and listeners hear from
 * every sub-channel, so a switch of tab keeps them informed.
 */
public final class OupengMeituChannel extends Channel {
    /** The pushed Meitu config: the header's sub-channels. */
    public static final class MeituConfig {
        public List<OupengMeituChannel$MeituSubChannelCfg> content;
    }

    public final MeituConfig headerData;
    public String cacheKey;
    private final Map<String, ChannelDataSource> subChannels = new LinkedHashMap<>();

    private OupengMeituChannel(ChannelConfig config, MeituConfig headerData) {
        super(config);
        this.headerData = headerData;
        for (OupengMeituChannel$MeituSubChannelCfg sub : headerData.content) {
            ChannelDataSource source = new ChannelDataSource(new ChannelConfig(sub.id, sub.title,
                    config.category, config.source, config.poolName, ChannelType.OUPENG_MEITU,
                    config.providerType));
            source.parent = this;
            subChannels.put(sub.id, source);
        }
        cacheKey = headerData.content.get(0).id;
    }

    /**
     * The channel for the config, with the sub-channels of the pushed Meitu config, else of the
     * preinstalled one. Null when neither gives a usable config.
     */
    public static OupengMeituChannel create(ChannelConfig config) {
        PushedContentType type = PushedContentType.MEITU_CONFIG;
        MeituConfig headerData = parseConfig(FileUtils2.readFile(ResourceManager.getInstance().getConfigFile(type)));
        if (headerData == null) {
            headerData = parseConfig(FileUtils2.readAsset(AppEnvironment2.getAppContext(),
                    "preinstall/" + type + "/" + type.getConfigFileName()));
        }
        return headerData == null ? null : new OupengMeituChannel(config, headerData);
    }

    /**
     * Reads a Meitu config, dropping sub-channels without an id or title and repeated ids. Null
     * when the text does not parse or fewer than three sub-channels (the header's tabs) remain.
     */
    public static MeituConfig parseConfig(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            MeituConfig config = new Gson().fromJson(content, MeituConfig.class);
            if (config == null || config.content == null) {
                return null;
            }
            List<String> ids = new ArrayList<>();
            Iterator<OupengMeituChannel$MeituSubChannelCfg> it = config.content.iterator();
            while (it.hasNext()) {
                OupengMeituChannel$MeituSubChannelCfg sub = it.next();
                if (sub == null || TextUtils.isEmpty(sub.id) || TextUtils.isEmpty(sub.title) || ids.contains(sub.id)) {
                    it.remove();
                } else {
                    ids.add(sub.id);
                }
            }
            return config.content.size() < 3 ? null : config;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The selected sub-channel.
     */
    public final Channel getSubChannel() {
        return subChannels.get(cacheKey);
    }

    @Override
    public final void init() {
        for (ChannelDataSource source : subChannels.values()) {
            source.init();
        }
        initialized = true;
    }

    @Override
    public final void deInit() {
        for (ChannelDataSource source : subChannels.values()) {
            source.deInit();
        }
        initialized = false;
    }

    @Override
    public final void refresh() {
        getSubChannel().refresh();
    }

    @Override
    public final void refreshData(boolean requestNow) {
        getSubChannel().refreshData(requestNow);
    }

    @Override
    public final void loadMore() {
        getSubChannel().loadMore();
    }

    @Override
    public final boolean isRefreshing() {
        return getSubChannel().isRefreshing();
    }

    @Override
    public final boolean isLoadingMore() {
        return getSubChannel().isLoadingMore();
    }

    @Override
    public final void addListener(ChannelListener listener) {
        for (ChannelDataSource source : subChannels.values()) {
            source.addListener(listener);
        }
    }

    @Override
    public final void removeListener(ChannelListener listener) {
        for (ChannelDataSource source : subChannels.values()) {
            source.removeListener(listener);
        }
    }
}
