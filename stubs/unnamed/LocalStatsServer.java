/*
 * Stands in for the usage-statistics and crash-report servers, which cannot be reached: a small
 * HTTP server on the loopback interface that accepts every POST, keeps its body, and answers
 * 200 with a Date header (the stats reporter sets its server clock from it). Point the app at it
 * with the system property "app.server.hosts" (stats.example=getUrl(), for the usage statistics,
 * the push report and the device stats) and by writing getUrl() to the "cat_server_address" value
 * of the "crashhandler" preferences (CrashExtrasProvider, crash reports). statusCode
 * makes it answer with another status, to exercise the failure paths.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class LocalStatsServer extends LocalHttpServer<LocalStatsServer> {
    /** The bodies of the POSTs received, in order. */
    public final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
    public volatile int statusCode = 200;

    @Override
    public final String getUrl() {
        return super.getUrl() + "/";
    }

    @Override
    protected Reply respond(String method, String path, Map<String, String> headers, byte[] body) {
        if ("POST".equals(method)) {
            bodies.add(new String(body, StandardCharsets.UTF_8));
        }
        SimpleDateFormat date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        date.setTimeZone(TimeZone.getTimeZone("GMT"));
        return new Reply(statusCode, null, new byte[0]).header("Date", date.format(new Date()));
    }
}
