package com.opera.newsflow.channelmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ChannelConfig;
import unnamed.ChannelType;
import unnamed.NewsProviderType;

/**
 * The channel list is built from the pushed (or preinstalled) news config, read the way
 * ChannelManager reads it: providers and profiles the app cannot use are dropped, a saved profile
 * id finds its profile, a new user is given a profile by weight, and a channel's config carries
 * its provider and type.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsConfigV2Test {
    private static final String CONFIG = "{"
            + "\"providers\":["
            + " {\"type\":\"OUPENG\",\"defaultChannelIds\":[\"tuijian\"],\"channels\":["
            + "  {\"id\":\"tuijian\",\"title\":\"Top\",\"category\":\"news\"},"
            + "  {\"id\":\"duanzi\",\"title\":\"Jokes\",\"type\":\"OUPENG_JOKE\",\"poolName\":\"jokes\"}]},"
            + " {\"type\":\"NO_SUCH_PROVIDER\",\"channels\":[]}],"
            + "\"profiles\":["
            + " {\"id\":\"a\",\"providerType\":\"OUPENG\",\"channelIds\":[\"tuijian\"]},"
            + " {\"id\":\"b\",\"providerType\":\"OUPENG\",\"channelIds\":[\"duanzi\"]},"
            + " {\"providerType\":\"OUPENG\"}],"
            + "\"profileValues\":{\"a\":0,\"b\":5}}";

    @Test
    public void configIsCleanedAndProfilesAndChannelsAreFound() {
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        NewsConfigV2 config = gson.fromJson(CONFIG, NewsConfigV2.class);
        config.removeInvalid(config.providers.iterator());
        config.removeInvalid(config.profiles.iterator());

        // The unknown provider type and the profile without an id are gone.
        assertEquals(1, config.providers.size());
        assertEquals(2, config.profiles.size());
        assertNull(config.getProvider(NewsProviderType.BAIDU));

        // A saved id finds its profile; without one, only a profile of weight above 0 is drawn.
        assertSame(config.profiles.get(0), config.getProfile("a"));
        for (int i = 0; i < 20; i++) {
            assertEquals("b", config.getProfile(null).id);
        }

        NewsConfigV2$Provider provider = config.getProvider(NewsProviderType.OUPENG);
        ChannelConfig top = provider.channels.get(0).toConfig(provider.type);
        assertEquals("tuijian", top.id);
        assertEquals("tuijian", top.key);
        assertEquals(ChannelType.OUPENG_NEWS, top.channelType);
        assertEquals(NewsProviderType.OUPENG, top.providerType);
        ChannelConfig jokes = provider.channels.get(1).toConfig(provider.type);
        assertEquals(ChannelType.OUPENG_JOKE, jokes.channelType);
        assertEquals("jokes", jokes.poolName);
    }
}
