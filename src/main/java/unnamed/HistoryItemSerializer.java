package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Flattens one history entry (URL, original URL, title) for the pre-Chromium WebView's saved
 * "history" list.
 */
final class HistoryItemSerializer {
    final ByteArrayOutputStream data = new ByteArrayOutputStream();

    HistoryItemSerializer(HistoryItem item) {
        final DataOutputStream out = new DataOutputStream(data);
        try {
            out.writeUTF(item.getUrl() != null ? item.getUrl() : "");
            out.writeUTF(item.getOriginalUrl() != null ? item.getOriginalUrl() : "");
            out.writeUTF(item.getTitle() != null ? item.getTitle() : "");
            out.flush();
        } catch (IOException e) {
            // Writes to memory do not fail.
        }
    }
}
