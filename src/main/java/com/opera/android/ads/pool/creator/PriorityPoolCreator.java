package com.opera.android.ads.pool.creator;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdCardController;
import unnamed.Pool;
import unnamed.PoolCreator;
import unnamed.PoolLookup;

/**
 * Creator of "priority" pools: {"pools": ["first", "second"], "weight": n}. A poll takes the ad
 * of the first member that has one.
 */
public final class PriorityPoolCreator implements PoolCreator {
    /**
     * Null when "pools" is missing or names a pool not defined before this one.
     */
    @Override
    public final Pool createPool(Gson gson, String name, JsonObject jsonObject,
            PoolLookup poolLookup) {
        if (!jsonObject.has("pools")) {
            return null;
        }
        JsonArray names = jsonObject.getAsJsonArray("pools");
        List<Pool> members = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            Pool pool = poolLookup.getPool(names.get(i).getAsString());
            if (pool == null) {
                return null;
            }
            members.add(pool);
        }
        int weight = jsonObject.has("weight") ? jsonObject.get("weight").getAsInt() : -1;
        return new CompositePool(name, members, weight) {
            @Override
            public AdCardController poll() {
                for (Pool pool : this.members) {
                    AdCardController ad = pool.poll();
                    if (ad != null) {
                        return ad;
                    }
                }
                return null;
            }
        };
    }
}
