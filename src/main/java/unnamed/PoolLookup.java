package unnamed;

/**
 * Return a {@link Pool} identified by its name. Used while parsing pools.
 */
public interface PoolLookup {
    /**
     * @param poolName Name of a pool.
     * @return A pool with specified name, or {@code null} if pool doesn't exist.
     */
    Pool getPool(String poolName);
}
