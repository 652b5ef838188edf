/*
 * Stands in for the pushed-content server, which cannot be reached: a small HTTP server on the
 * loopback interface that serves the files a test or run puts in it, as the content fetcher asks
 * for them: GET /{type}/{config file} for a type's config, and the resource files under the paths
 * the config names. Each file carries a Last-Modified date; a request whose If-Modified-Since
 * names that date is answered 304, an unknown path 404. Point the app at it with the system
 * property "app.server.hosts" (cp.halden.example=getUrl(), plus the host of any resource_path).
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class LocalContentServer extends LocalHttpServer<LocalContentServer> {
    private final Map<String, byte[]> files = Collections.synchronizedMap(new HashMap<String, byte[]>());
    private final Map<String, String> dates = Collections.synchronizedMap(new HashMap<String, String>());
    /** The paths requested, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    /** Serves content at path (such as "/OnlineConfig/config.json"), modified now. */
    public final void put(String path, byte[] content) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        files.put(path, content);
        dates.put(path, format.format(new Date()));
    }

    @Override
    protected Reply respond(String method, String path, Map<String, String> headers, byte[] requestBody) {
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        requests.add(path);
        byte[] body = files.get(path);
        String date = dates.get(path);
        if (body == null) {
            return new Reply(404, null, new byte[0]);
        } else if (date.equals(headers.get("if-modified-since"))) {
            return new Reply(304, null, new byte[0]);
        }
        return new Reply(200, null, body).header("Last-Modified", date);
    }
}
