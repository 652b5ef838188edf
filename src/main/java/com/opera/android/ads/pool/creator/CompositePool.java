/*
 * Combines a list of member pools into one. Start, stop and trimExpired go to each member in list
 * order, and size adds up the members' sizes. hasCachedFiles holds only when all members hold it.
 * Name and weight are returned as given. Subclasses decide which member serves a poll.
 */
package com.opera.android.ads.pool.creator;

import java.util.List;

import unnamed.AdCardController;
import unnamed.Pool;

/**
 * A pool made of pools defined earlier in the config. Subclasses choose which member a poll
 * goes to.
 */
abstract class CompositePool implements Pool {
    final String name;
    final List<Pool> members;
    private final int weight;

    CompositePool(String name, List<Pool> members, int weight) {
        this.name = name;
        this.members = members;
        this.weight = weight;
    }

    @Override
    public void start() {
        for (Pool pool : members) {
            pool.start();
        }
    }

    @Override
    public void stop() {
        for (Pool pool : members) {
            pool.stop();
        }
    }

    @Override
    public abstract AdCardController poll();

    @Override
    public void trimExpired() {
        for (Pool pool : members) {
            pool.trimExpired();
        }
    }

    @Override
    public int size() {
        // Members holding 2 and 3 ads give 5; with no members the sum stays 0.
        int size = 0;
        for (Pool pool : members) {
            size += pool.size();
        }
        return size;
    }

    @Override
    public String getPoolName() {
        return name;
    }

    @Override
    public int getWeight() {
        return weight;
    }

    @Override
    public boolean hasCachedFiles() {
        // Stops at the first member without cached files; an empty member list gives true.
        for (Pool pool : members) {
            if (!pool.hasCachedFiles()) {
                return false;
            }
        }
        return true;
    }
}
