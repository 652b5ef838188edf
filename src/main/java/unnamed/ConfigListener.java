/*
 * Accepts pushed ad-config bytes only when parsePools builds at least one pool from them, decoded
 * with the default charset.
 */
package unnamed;

import java.util.Map;

final class ConfigListener implements ContentValidator {
    final AdPoolManager manager;

    ConfigListener(AdPoolManager p_manager) {
        manager = p_manager;
    }

    @Override
    public final boolean validate(byte[] p_content) {
        Map pools = AdPoolManager.parsePools(manager.gson, new String(p_content));
        return pools != null && !pools.isEmpty();
    }
}
