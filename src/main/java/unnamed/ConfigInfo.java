package unnamed;

import java.util.List;
import java.util.Set;

/**
 * What a ContentParser read from a pushed-content config. Either the config applies to this
 * device (resources to fetch, stale files to drop), or it names the connection type it needs in
 * {@link #key}, in which case nothing is fetched now.
 */
public final class ConfigInfo {
    /** The connection type the config asks for; null when the config applies to this device. */
    public final String key;
    /** The check interval in milliseconds, or -1 when the config gives none. */
    public final long timestamp;
    /** Base URL of the resource files; null when the names are full URLs. */
    public String url;
    /** Resource files not yet on disk. */
    public final Set<String> tags;
    /** Files on disk that the config no longer lists. */
    public final List<String> names;

    public ConfigInfo(long checkInterval, String baseUrl, Set<String> resources, List<String> stales) {
        this.key = null;
        this.timestamp = checkInterval;
        this.url = baseUrl;
        this.tags = resources;
        this.names = stales;
    }

    public ConfigInfo(String neededConnType, long checkInterval) {
        this.key = neededConnType;
        this.timestamp = checkInterval;
        this.url = null;
        this.tags = null;
        this.names = null;
    }

    /** True when the config waits for another connection type. */
    public final boolean hasKey() {
        return key != null;
    }
}
