/*
 * Stands in for the app's update server, which cannot be reached: on the loopback interface it
 * answers the update check (a POST of the device's JSON to /1/update) with the offer a test or
 * run hands it, in the reply format UpgradeInfo reads (check_interval, notification_type,
 * release_notes and one "file" entry with type 1 = APK, 2 = core, 3 = core patch, its version,
 * URL, name, MD5 and size), and serves the offered files itself. Without an offer the reply lists
 * no files (up to date). Each check's body is kept in checks. Point the app at it with the system
 * property app.server.hosts=update1.next.vendor.example=getUrl().
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LocalUpdateServer extends LocalFileServer {
    /** The bodies of the update checks received, in order. */
    public final List<String> checks = Collections.synchronizedList(new ArrayList<String>());
    private volatile JSONObject offer;

    /** Offers a file of the given type (1 APK, 2 core, 3 patch) and version, served from here. */
    public final void offer(int type, String version, String name, byte[] file, String releaseNotes)
            throws Exception {
        put("/files/" + name, "application/octet-stream", file);
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(file)) {
            md5.append(String.format("%02x", b));
        }
        JSONObject entry = new JSONObject();
        entry.put("auto_download", false);
        entry.put("type", type);
        entry.put("version", version);
        entry.put("url", getUrl() + "/files/" + name);
        entry.put("name", name);
        entry.put("md5", md5.toString());
        entry.put("size", file.length);
        JSONObject reply = new JSONObject();
        reply.put("check_interval", 72);
        reply.put("notification_type", 2);
        reply.put("release_notes", releaseNotes);
        reply.put("file", new JSONArray().put(entry));
        offer = reply;
    }

    @Override
    protected Reply answer(String method, String path, Map<String, String> headers, byte[] body) {
        if (!"POST".equals(method) || !path.startsWith("/1/update")) {
            return super.answer(method, path, headers, body);
        }
        checks.add(new String(body, StandardCharsets.UTF_8));
        String reply = offer != null ? offer.toString() : "{\"check_interval\":72,\"file\":[]}";
        return new Reply(200, "application/json", reply.getBytes(StandardCharsets.UTF_8));
    }
}
