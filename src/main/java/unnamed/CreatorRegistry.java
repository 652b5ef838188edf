/*
 * Base for name-keyed creator tables: subclasses fill creators in their constructors, and
 * getCreator returns null for empty or unknown names.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

class CreatorRegistry {
    protected Map<String, PoolCreator> creators = new HashMap<>();

    protected CreatorRegistry() {
    }

    protected final PoolCreator getCreator(String name) {
        return !TextUtils.isEmpty(name) && creators.containsKey(name) ? creators.get(name) : null;
    }
}
