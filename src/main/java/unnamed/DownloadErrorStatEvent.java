/*
 * Builds the usage-statistics record for one download problem. It sends the problem's enum name
 * and the host of the download URL, never the full URL.
 */
package unnamed;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Usage-statistics event for a download problem, with the host the file came from.
 */
public final class DownloadErrorStatEvent extends StatsEvent {
    private static final long serialVersionUID = 1L;

    private final DownloadErrorStatType type;
    private final String url;

    public DownloadErrorStatEvent(DownloadErrorStatType type, String url) {
        this.type = type;
        this.url = url;
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("event", "download_error");
            json.put("type", type.name());
            // When the URL has no host part, getHost gives null, and put with a null value leaves
            // the "host" key out of the object.
            json.put("host", Uri.parse(url).getHost());
            return json;
        } catch (JSONException e) {
            return null;
        }
    }
}
