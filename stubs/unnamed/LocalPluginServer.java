/*
 * Stands in for the plugin server, which cannot be reached: on the loopback interface it answers
 * GET /manifest.php (whatever the query) with the plugin manifest that ManifestLoader reads, one
 * line per plugin a test or run hands it, seven ';'-separated fields: file name, download URL,
 * the MD5 of those two and the manifest salt, the file's MD5, the plugin's URL names
 * (comma-separated), whether to fetch it at once, and its update time. It serves the plugin
 * files itself. Point the app at it with the system property
 * app.server.hosts=plugins.example=getUrl().
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

public final class LocalPluginServer extends LocalFileServer {
    private final StringBuffer manifest = new StringBuffer();

    /** Lists a plugin file under the given URL names and serves it. */
    public final void offer(String fileName, String names, byte[] apk, long updated) throws Exception {
        put("/plugins/" + fileName, "application/vnd.android.package-archive", apk);
        String url = getUrl() + "/plugins/" + fileName;
        manifest.append(fileName).append(';').append(url).append(';')
                .append(md5((fileName + url + "MANIFEST_SALT_PLACEHOLDER").getBytes(StandardCharsets.UTF_8)))
                .append(';').append(md5(apk)).append(';').append(names).append(";false;")
                .append(updated).append('\n');
    }

    @Override
    protected Reply answer(String method, String path, Map<String, String> headers, byte[] body) {
        if (!path.startsWith("/manifest.php")) {
            return super.answer(method, path, headers, body);
        }
        return new Reply(200, "text/plain", manifest.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
