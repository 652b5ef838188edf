/*
 * Resolves pool names against a map, returning null for names it lacks.
 */
package unnamed;

import java.util.Map;

final class MapPoolLookup implements PoolLookup {
    final Map pools;

    MapPoolLookup(Map p_pools) {
        pools = p_pools;
    }

    @Override
    public final Pool getPool(String poolName) {
        return (Pool) pools.get(poolName);
    }
}
