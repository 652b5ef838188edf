/*
 * Holds the process-wide map of named pools built from the pushed ad-config JSON. loadConfig runs
 * once: it parses the downloaded config file, falls back to a preinstalled asset, and ends with an
 * empty map when both fail. getPool starts a pool on each lookup. parsePools turns the "pools"
 * array into pools through PoolParser, letting each entry find pools parsed before it by name. The
 * splash helpers combine a pool's readiness with a weight check on an uptime clock and count
 * impressions in that clock's prefs.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AdPoolManager {
    private static AdPoolManager instance;
    private boolean loaded = false;
    /**
     * Empty until loadConfig; releasePools empties it again.
     */
    private Map<String, Pool> pools = new HashMap<>();

    Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    private static String splashPoolName = "bxb_splash";

    /**
     * Registers ConfigListener as the validator for pushed AD_CONFIG content, so incoming configs
     * must pass parsePools.
     */
    public AdPoolManager() {
        ResourceManager.getInstance().register(
                PushedContentType.AD_CONFIG, new ConfigListener(this), new JsonContentParser());
    }

    /**
     * Calls start on every lookup, which AdPool ignores once loaded; returns null for unknown
     * names or before loadConfig.
     */
    public static Pool getPool(String name) {
        AdPoolManager manager = getInstance();
        if (manager.pools.containsKey(name)) {
            Pool pool = manager.pools.get(name);
            pool.start();
            return pool;
        }
        return null;
    }

    public static void loadConfig() {
        AdPoolManager manager = getInstance();
        // Set before parsing, so a failed parse is not retried and a later push is not re-read
        // here.
        if (!manager.loaded) {
            manager.loaded = true;
            {
                File cache = ResourceManager.getInstance().getConfigFile(
                        PushedContentType.AD_CONFIG);
                String configStr = FileUtils2.readFile(cache);
                manager.pools = parsePools(manager.gson, configStr);
            }
            // Falls back to the asset "preinstall/<type>/<config file name>".
            if (manager.pools == null) {
                String configStr = FileUtils2.readAsset(AppEnvironment2.getAppContext(),
                        "preinstall/" + PushedContentType.AD_CONFIG + "/" +
                        PushedContentType.AD_CONFIG.getConfigFileName());
                manager.pools = parsePools(manager.gson, configStr);
                if (manager.pools == null) {
                    manager.pools = new HashMap<>();
                }
            }
        }
    }

    /**
     * Returns null for an empty string, a "format" other than 1, a missing "pools", any failing
     * entry or any exception; a missing "format" is accepted. Example: three entries where the
     * second fails give null, keeping none.
     */
    static Map<String, Pool> parsePools(Gson gson, String configStr) {
        try {
            if (TextUtils.isEmpty(configStr)) {
                return null;
            }
            JsonObject config = (JsonObject) new JsonParser().parse(configStr);
            if (config.has("format") && config.get("format").getAsInt() != 1) {
                return null;
            }
            if (config.has("pools")) {
                JsonArray poolBuilders = config.getAsJsonArray("pools");
                if (poolBuilders != null) {
                    Map<String, Pool> pools = new HashMap<>();
                    for (int i = 0; i < poolBuilders.size(); ++i) {
                        // The lookup sees only the map being filled, so an entry can refer to
                        // earlier entries only; a repeated name replaces the earlier pool.
                        Pool pool = new PoolParser().parsePool(
                                gson, (JsonObject) poolBuilders.get(i), new MapPoolLookup(pools));
                        if (pool != null) {
                            pools.put(pool.getPoolName(), pool);
                        } else {
                            AdLogger.log("AdPools", "parse ad pool failed, index: " + i + " " +
                                    "content " + poolBuilders.get(i));
                            return null;
                        }
                    }
                    return pools;
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * loaded stays true, so loadConfig will not fill the map again.
     */
    public static void releasePools() {
        AdPoolManager manager = getInstance();
        for (Pool pool : manager.pools.values()) {
            pool.stop();
        }
        manager.pools.clear();
    }

    /**
     * Needs a ready splash ad whose media files all exist; a negative weight skips the clock
     * check.
     */
    public static boolean hasSplashAd() {
        loadConfig();
        Pool splashPool = getPool(splashPoolName);
        if (splashPool != null && splashPool.size() > 0 && splashPool.hasCachedFiles()) {
            int splashWeight = splashPool.getWeight();
            if (splashWeight < 0 ||
                    ClockRegistry.getUptimeClock().isTimeToShow(splashPoolName, splashWeight)) {
                return true;
            }
        }
        return false;
    }

    public static AdCardController pollSplashAd() {
        if (!hasSplashAd()) {
            return null;
        }
        Pool splashPool = getPool(splashPoolName);
        AdCardController controller = splashPool.poll();
        if (controller != null) {
            UptimeClock clock = ClockRegistry.getUptimeClock();
            // The impression is counted only when the clock agrees, so ads shown under a negative
            // weight may go uncounted.
            if (clock.isTimeToShow(splashPoolName, splashPool.getWeight())) {
                // Count one more splash impression.
                clock.prefs.putInt(splashPoolName, clock.prefs.getInt(splashPoolName, 0) + 1, true);
            }
        }
        return controller;
    }

    /**
     * Created lazily; the constructor's registration therefore happens once.
     */
    private static AdPoolManager getInstance() {
        if (instance == null) {
            synchronized (AdPoolManager.class) {
                if (instance == null) {
                    instance = new AdPoolManager();
                }
            }
        }
        return instance;
    }
}
