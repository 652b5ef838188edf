/*
 * Builds a named pool from JSON content, resolving referenced pools through the lookup.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public interface PoolCreator {
    Pool createPool(Gson gson, String name, JsonObject jsonObject, PoolLookup poolLookup);
}
