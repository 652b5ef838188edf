/*
 * Stands in for the app's update server, which cannot be reached: on the loopback interface it
 * answers the update check (a POST of the device's JSON to /1/update) from that check, in the
 * reply format UpgradeInfo reads (check_interval, notification_type, release_notes, the full
 * file's fullfile and fullfilesize, and a "file" entry per offered type: 1 = APK, 2 = core,
 * 3 = core patch, with auto_download, version, core_id, URL, name, MD5 and size). An offered APK
 * is listed only when the check's app_version is older than it, an offered core or patch only
 * when the check's core_id is not the one it gives; with nothing listed the device is up to date.
 * The notification type, auto-download flag, interval and core id are the ones a test or run
 * sets, and the offered files are served from here. Each check's body is kept in checks. Point
 * the app at it with the system property app.server.hosts=update1.next.vendor.example=getUrl().
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LocalUpdateServer extends LocalFileServer {
    /** The bodies of the update checks received, in order. */
    public final List<String> checks = Collections.synchronizedList(new ArrayList<String>());
    /** notification_type: bit 2 shows the about screen's auto-download row, bit 4 asks at once. */
    public volatile int notificationType;
    /** Each offered file's auto_download flag. */
    public volatile boolean autoDownload;
    /** check_interval, in seconds. */
    public volatile int checkInterval;
    /** The core_id of the offered core and patch: the id of the core they give. */
    public volatile String coreId;
    private final Map<Integer, JSONObject> files = Collections.synchronizedMap(new TreeMap<Integer, JSONObject>());
    private volatile String releaseNotes;
    private volatile JSONObject fullFile;

    /** Offers a file of the given type (1 APK, 2 core, 3 patch) and version, served from here. */
    public final void offer(int type, String version, String name, byte[] file, String releaseNotes)
            throws Exception {
        JSONObject entry = serve(name, file).put("type", type).put("version", version).put("name", name);
        files.put(type, entry);
        this.releaseNotes = releaseNotes;
    }

    /** Offers the full file that an APK with a patch is fetched as (the two packed in one zip). */
    public final void offerFullFile(String name, byte[] file) throws Exception {
        fullFile = serve(name, file);
    }

    private JSONObject serve(String name, byte[] file) throws Exception {
        put("/files/" + name, "application/octet-stream", file);
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(file)) {
            md5.append(String.format("%02x", b));
        }
        return new JSONObject().put("url", getUrl() + "/files/" + name).put("md5", md5.toString())
                .put("size", file.length);
    }

    @Override
    protected Reply answer(String method, String path, Map<String, String> headers, byte[] body) {
        if (!"POST".equals(method) || !path.startsWith("/1/update")) {
            return super.answer(method, path, headers, body);
        }
        String check = new String(body, StandardCharsets.UTF_8);
        checks.add(check);
        try {
            JSONObject device = new JSONObject(check);
            JSONArray listed = new JSONArray();
            synchronized (files) {
                for (JSONObject file : files.values()) {
                    boolean apk = file.getInt("type") == 1;
                    if (apk ? isOlder(device.optString("app_version"), file.getString("version"))
                            : !device.optString("core_id").equals(coreId)) {
                        listed.put(new JSONObject(file.toString()).put("auto_download", autoDownload)
                                .put("core_id", apk ? null : coreId));
                    }
                }
            }
            JSONObject reply = new JSONObject().put("check_interval", checkInterval).put("file", listed);
            if (listed.length() > 0) {
                reply.put("notification_type", notificationType).put("release_notes", releaseNotes);
                if (fullFile != null) {
                    reply.put("fullfile", fullFile.getString("url")).put("fullfilesize", fullFile.getInt("size"));
                }
            }
            return new Reply(200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            return new Reply(400, "text/plain", new byte[0]);
        }
    }

    /** Whether version a is older than b, comparing their dot-separated numbers in turn. */
    private static boolean isOlder(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int x = i < left.length && left[i].matches("\\d+") ? Integer.parseInt(left[i]) : 0;
            int y = i < right.length && right[i].matches("\\d+") ? Integer.parseInt(right[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }
}
