/*
 * Reads a JSON config for a content type and turns it into a ConfigInfo, as XmlContentParser does
 * for XML. If the config names a connection type the device lacks, only that type and the interval
 * are returned. Otherwise it returns the listed files still missing on disk and the files on disk
 * the config no longer names. Any JSON or I/O error yields null.
 */
package unnamed;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonContentParser implements ContentParser {

    @Override
    public final ConfigInfo parse(PushedContentType type, InputStream stream) {
        try {

            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole stream is read into memory because JSONObject needs the complete text.
            IoUtils2.copy(stream, out);
            String jsonStr = out.toString();

            final JSONObject config = new JSONObject(jsonStr);

            // interval is in minutes and defaults to 1440; 1440 × 60 × 1000 gives 86,400,000 ms,
            // one day.
            long checkInterval = config.optLong("interval", 24 * 60) * 60 * 1000;

            String neededConnType = config.optString("connection_type");
            ConfigInfo configInfo = null;
            if (TextUtils.isEmpty(neededConnType) || ResourceManager.matchesConnectionType(neededConnType)) {

                final String baseUrl = config.optString("resource_path", null);
                final Set<String> resources = new HashSet<String>();
                // Starts as every file in the resource directory; each listed name is removed
                // below, leaving only files the config dropped.
                final List<String> stales = ResourceManager.getInstance().listResourceFiles(type);
                File resDir = ResourceManager.getInstance().getResourceDir(type);

                JSONArray pResAttrs = config.optJSONArray("resources");
                if (pResAttrs != null) {
                    for (int i = 0; i < pResAttrs.length(); i++) {
                        JSONObject pResAttr = (JSONObject) pResAttrs.get(i);
                        if (pResAttr != null) {
                            final String name = pResAttr.optString("file_name");
                            int pVersion = pResAttr.optInt("since", 1);
                            // Entries whose since exceeds this type's version are skipped
                            // entirely, so an existing file of that name stays in the stale list.
                            if (type.currentVersion() >= pVersion) {
                                File rf = new File(resDir, name);
                                if (!rf.exists()) {
                                    resources.add(name);
                                }
                                stales.remove(name);
                            }
                        }
                    }
                }
                configInfo = new ConfigInfo(checkInterval, baseUrl, resources, stales);
            } else {
                configInfo = new ConfigInfo(neededConnType, checkInterval);
            }
            return configInfo;
        } catch (JSONException jsonEx) {
            return null;
        } catch (IOException ioEx) {
            return null;
        }
    }
}
