package com.opera.android.ads.pool.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.junit.Test;

import unnamed.AdCardController;
import unnamed.Pool;

/**
 * A "priority" pool serves from the first member that has an ad, and a config naming a pool not
 * defined before it is rejected (so the whole ad config is dropped).
 */
public class PriorityPoolCreatorTest {
    private static AdCardController newAd() {
        return (AdCardController) Proxy.newProxyInstance(AdCardController.class.getClassLoader(),
                new Class<?>[] {AdCardController.class}, (proxy, method, args) -> null);
    }

    private static final class QueuePool implements Pool {
        final LinkedList<AdCardController> ads = new LinkedList<>();

        @Override public void start() { }
        @Override public void stop() { }
        @Override public AdCardController poll() { return ads.poll(); }
        @Override public void trimExpired() { }
        @Override public int size() { return ads.size(); }
        @Override public String getPoolName() { return "queue"; }
        @Override public int getWeight() { return -1; }
        @Override public boolean hasCachedFiles() { return true; }
    }

    private static JsonObject json(String text) {
        return new JsonParser().parse(text).getAsJsonObject();
    }

    @Test
    public void pollsFirstMemberThatHasAnAd() {
        QueuePool first = new QueuePool();
        QueuePool second = new QueuePool();
        AdCardController ad = newAd();
        second.ads.add(ad);
        Map<String, Pool> defined = new HashMap<>();
        defined.put("first", first);
        defined.put("second", second);

        Pool pool = new PriorityPoolCreator().createPool(new Gson(), "feed",
                json("{\"pools\": [\"first\", \"second\"]}"), defined::get);

        assertEquals("feed", pool.getPoolName());
        assertEquals(1, pool.size());
        assertSame(ad, pool.poll());
        assertNull(pool.poll());
    }

    @Test
    public void unknownMemberRejectsThePool() {
        Map<String, Pool> defined = new HashMap<>();
        defined.put("first", new QueuePool());

        assertNull(new PriorityPoolCreator().createPool(new Gson(), "feed",
                json("{\"pools\": [\"first\", \"later\"]}"), defined::get));
    }
}
