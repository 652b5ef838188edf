package com.opera.android.ads.pool.creator;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdCardController;
import unnamed.AppEnvironment2;
import unnamed.Pool;
import unnamed.PoolCreator;
import unnamed.PoolLookup;

/**
 * Creator of "conditional" pools: {"pools": [{"name": "video", "network": "wifi"},
 * {"name": "images"}]}. A poll goes to the first member whose condition holds; "network": "wifi"
 * holds only on Wi-Fi, and an entry without a condition always holds.
 */
public final class ConditionalPoolCreator implements PoolCreator {
    /**
     * Null when "pools" is missing or names an unknown pool.
     */
    @Override
    public final Pool createPool(Gson gson, String name, JsonObject jsonObject,
            PoolLookup poolLookup) {
        if (!jsonObject.has("pools")) {
            return null;
        }
        JsonArray entries = jsonObject.getAsJsonArray("pools");
        List<Pool> members = new ArrayList<>();
        final List<Boolean> wifiOnly = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            JsonObject entry = entries.get(i).getAsJsonObject();
            Pool pool = poolLookup.getPool(entry.get("name").getAsString());
            if (pool == null) {
                return null;
            }
            members.add(pool);
            wifiOnly.add(entry.has("network")
                    && "wifi".equals(entry.get("network").getAsString()));
        }
        int weight = jsonObject.has("weight") ? jsonObject.get("weight").getAsInt() : -1;
        return new CompositePool(name, members, weight) {
            @Override
            public AdCardController poll() {
                boolean onWifi = isOnWifi();
                for (int i = 0; i < this.members.size(); i++) {
                    if (!wifiOnly.get(i) || onWifi) {
                        return this.members.get(i).poll();
                    }
                }
                return null;
            }
        };
    }

    /**
     * One entry of "pools" as Gson reads it: the pool's name and, if any, its "network" condition.
     */
    public static final class ConditionContent {
        @SerializedName("name")
        @Expose
        public String name;

        @SerializedName("network")
        @Expose
        public String network;
    }

    private static boolean isOnWifi() {
        ConnectivityManager manager = (ConnectivityManager) AppEnvironment2.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected()
                && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
