package com.opera.newsflow.channel.impl;

/**
 * One tab of the photo-album channel's header, from the pushed Meitu config: the sub-channel's
 * id, its title and its icon (a resource of that config).
 */
public final class OupengMeituChannel$MeituSubChannelCfg {
    public String id;
    public String title;
    public String iconUrl;
}
