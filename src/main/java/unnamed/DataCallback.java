package unnamed;

import java.util.List;

/**
 * Receives a provider's answer: status 0 on success, the answer's eTag (may be null) and its
 * items.
 */
public interface DataCallback {
    void onResponse(int status, String eTag, List<? extends DataItem> items);
}
