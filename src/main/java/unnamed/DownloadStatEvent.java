/*
 * Records a download's outcome and the extension of its file, then turns them into a JSON object
 * with fixed keys for the usage statistics.
 */
package unnamed;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Usage-statistics event for a download outcome, with the type (extension) of the file.
 */
public final class DownloadStatEvent extends StatsEvent {
    private static final long serialVersionUID = 1L;

    private final DownloadStatType type;
    private final String extension;

    public DownloadStatEvent(DownloadStatType type, File file) {
        this.type = type;
        // Only the extension string is kept, read once here from the file.
        this.extension = FileUtils2.getExtension(file);
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("event", "download");
            json.put("type", type.name());
            json.put("ext", extension);
            return json;
        } catch (JSONException e) {
            // A JSON error gives null instead of a partial object, so callers must handle a
            // missing result.
            return null;
        }
    }
}
