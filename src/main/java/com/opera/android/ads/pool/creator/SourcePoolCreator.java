package com.opera.android.ads.pool.creator;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import unnamed.AdConfig;
import unnamed.AdLoader;
import unnamed.AdPool;
import unnamed.Pool;
import unnamed.PoolConfig;
import unnamed.PoolCreator;
import unnamed.PoolLookup;

/**
 * Builds a queue pool over one slot of the ad server. The provider's name goes with every request
 * as "provider=NAME", so the one server stand-in can answer for each ad network.
 */
abstract class SourcePoolCreator implements PoolCreator {
    private final String provider;

    SourcePoolCreator(String provider) {
        this.provider = provider;
    }

    /**
     * Needs a "slot_id" in the content; without one there is nothing to ask for, so null.
     */
    @Override
    public final Pool createPool(Gson gson, String name, JsonObject jsonObject,
            PoolLookup poolLookup) {
        PoolConfig config = gson.fromJson(jsonObject, PoolConfig.class);
        if (config == null || config.getSlotId() == null || config.getSlotId().isEmpty()) {
            return null;
        }
        AdLoader loader = new AdLoader(config.getSlotId(), "provider=" + provider,
                new AdConfig(false));
        return new AdPool(loader, name, config);
    }
}
