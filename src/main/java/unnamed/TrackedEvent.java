/*
 * Holds either a full event with names, tags and url, or a bare key path, and both kinds carry a
 * timestamp. hasKey tells the kinds apart, because the key constructor leaves the other fields
 * null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * POJO class for data required when tracking events.
 */
public final class TrackedEvent {
  public String url;
  final long timestamp;
  final List<String> names;
  final Set<String> tags;
  final String key;

  public TrackedEvent(long ts, String url, Set<String> tags, List<String> name) {
    // Names and tags are copied, so later changes to the caller's collections do not affect the
    // event.
    this.names = new ArrayList<>(name);
    this.tags = new HashSet<>();
    this.tags.addAll(tags);
    this.url = url;
    timestamp = ts;
    key = null;
  }

  public TrackedEvent(String path, long ts) {
    key = path;
    timestamp = ts;
    names = null;
    tags = null;
    url = null;
  }

  public final boolean hasKey() { return key != null; }
}
