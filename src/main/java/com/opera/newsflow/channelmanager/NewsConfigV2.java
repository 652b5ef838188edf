package com.opera.newsflow.channelmanager;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import unnamed.NewsProviderType;

/**
 * The pushed (or preinstalled) news channel config: the providers with their channels, the
 * channel profiles, and the weight with which a new user is given each profile.
 */
public final class NewsConfigV2 {
    @Expose
    public List<NewsConfigV2$Provider> providers = new ArrayList<>();
    @Expose
    public List<NewsConfigV2$Profile> profiles = new ArrayList<>();
    @Expose
    public Map<String, Integer> profileValues = new HashMap<>();

    public final NewsConfigV2$Provider getProvider(NewsProviderType type) {
        for (NewsConfigV2$Provider provider : providers) {
            if (provider.type == type) {
                return provider;
            }
        }
        return null;
    }

    /**
     * The profile with the given id. Without one (a new user, or a profile the config dropped) a
     * profile is drawn at random, weighted by profileValues; when every weight is 0 the first
     * profile is taken. Null only when there is no profile at all.
     */
    public final NewsConfigV2$Profile getProfile(String id) {
        if (!TextUtils.isEmpty(id)) {
            for (NewsConfigV2$Profile profile : profiles) {
                if (id.equals(profile.id)) {
                    return profile;
                }
            }
        }
        if (profiles.isEmpty()) {
            return null;
        }
        int total = 0;
        for (NewsConfigV2$Profile profile : profiles) {
            total += weightOf(profile);
        }
        if (total <= 0) {
            return profiles.get(0);
        }
        int pick = new Random().nextInt(total);
        for (NewsConfigV2$Profile profile : profiles) {
            pick -= weightOf(profile);
            if (pick < 0) {
                return profile;
            }
        }
        return profiles.get(0);
    }

    private int weightOf(NewsConfigV2$Profile profile) {
        Integer value = profileValues.get(profile.id);
        return value == null ? 0 : Math.max(0, value);
    }

    /**
     * Removes the entries a config cannot use: a provider without a known type, a profile without
     * an id or a known provider type, and nulls.
     */
    public final void removeInvalid(Iterator<?> it) {
        while (it.hasNext()) {
            Object item = it.next();
            boolean valid;
            if (item instanceof NewsConfigV2$Provider) {
                NewsConfigV2$Provider provider = (NewsConfigV2$Provider) item;
                valid = provider.type != null && provider.channels != null && provider.defaultChannelIds != null;
            } else if (item instanceof NewsConfigV2$Profile) {
                NewsConfigV2$Profile profile = (NewsConfigV2$Profile) item;
                valid = !TextUtils.isEmpty(profile.id) && profile.providerType != null
                        && profile.channelIds != null && profile.channelProviders != null
                        && profile.operations != null;
            } else {
                valid = false;
            }
            if (!valid) {
                it.remove();
            }
        }
    }
}
