package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UTFDataFormatException;

/**
 * Flattens one history entry (URL, original URL, title) for the pre-Chromium WebView's saved
 * "history" list.
 */
final class HistoryItemSerializer {
    final ByteArrayOutputStream data = new ByteArrayOutputStream();

    HistoryItemSerializer(HistoryItem item) {
        final DataOutputStream out = new DataOutputStream(data);
        try {
            writeField(out, item.getUrl());
            writeField(out, item.getOriginalUrl());
            writeField(out, item.getTitle());
            out.flush();
        } catch (IOException e) {
            // Writes to memory do not fail.
        }
    }

    static void writeField(DataOutputStream out, String value) throws IOException {
        try {
            out.writeUTF(value != null ? value : "");
        } catch (UTFDataFormatException e) {
            // Too long for the record format; nothing was written, so store it as empty.
            out.writeUTF("");
        }
    }
}
