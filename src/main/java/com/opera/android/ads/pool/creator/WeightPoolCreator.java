/*
 * Builds a weighted random pool from its config. Each "pools" entry names a pool found through
 * poolLookup and gives it a weight of 0 or more, 1 by default. Each poll picks among the members
 * that hold ads at that moment, with odds in proportion to their weights. The pool's own "weight"
 * is -1 when absent.
 */
package com.opera.android.ads.pool.creator;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.AdCardController;
import unnamed.Pool;
import unnamed.PoolCreator;
import unnamed.PoolLookup;

/**
 * Creator of "weight" pools: {"pools": [{"name": "a", "weight": 3}, {"name": "b", "weight": 1}]}.
 * A poll picks among the members that hold ads at random, in proportion to their weights (here
 * 3 to 1).
 */
public final class WeightPoolCreator implements PoolCreator {
    /**
     * One generator shared by every weight pool this creator builds.
     */
    private static final Random random = new Random();

    /**
     * Null when "pools" is missing, names an unknown pool, or gives a weight below 0.
     */
    @Override
    public final Pool createPool(Gson gson, String name, JsonObject jsonObject,
            PoolLookup poolLookup) {
        if (!jsonObject.has("pools")) {
            return null;
        }
        JsonArray entries = jsonObject.getAsJsonArray("pools");
        List<Pool> members = new ArrayList<>();
        final List<Integer> weights = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            JsonObject entry = entries.get(i).getAsJsonObject();
            Pool pool = poolLookup.getPool(entry.get("name").getAsString());
            // A weight of 0 is accepted: that member is never picked, but it still counts toward
            // size.
            int weight = entry.has("weight") ? entry.get("weight").getAsInt() : 1;
            if (pool == null || weight < 0) {
                return null;
            }
            members.add(pool);
            weights.add(weight);
        }
        int weight = jsonObject.has("weight") ? jsonObject.get("weight").getAsInt() : -1;
        return new CompositePool(name, members, weight) {
            @Override
            public AdCardController poll() {
                int total = 0;
                for (int i = 0; i < this.members.size(); i++) {
                    if (this.members.get(i).size() > 0) {
                        total += weights.get(i);
                    }
                }
                // Total is 0 when every member is empty or every non-empty member weighs 0, so
                // nothing is polled.
                if (total <= 0) {
                    return null;
                }
                // With a=3 and b=1, both non-empty, total is 4 and pick is 0 to 3. Picks 0, 1 and
                // 2 go below 0 at a (3 in 4). Pick 3 leaves 0 after a, then -1 at b.
                int pick = random.nextInt(total);
                for (int i = 0; i < this.members.size(); i++) {
                    if (this.members.get(i).size() > 0) {
                        pick -= weights.get(i);
                        if (pick < 0) {
                            return this.members.get(i).poll();
                        }
                    }
                }
                // Reached only if a member's size changed between the two loops.
                return null;
            }
        };
    }
}
