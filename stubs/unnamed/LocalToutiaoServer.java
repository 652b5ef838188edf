/*
 * Stands in for the partner news server's open API, which can't be reached: a small HTTP server on
 * the loopback interface. POST /auth/access/device/ hands out a new access token
 * ({"ret": 0, "data": {"access_token", "expires_in"}}); POST /log/app_log_for_partner/... takes an
 * event log ({"ret": 0}); anything else is answered 404. Each POST is recorded in posts as
 * "path?query" plus its form body. Point the app at it with the system property
 * "app.server.hosts" (open.snssdk.com=getUrl()).
 */
package unnamed;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class LocalToutiaoServer extends LocalHttpServer<LocalToutiaoServer> {
    /** Each POST received: the request target, a space, then the decoded form body. */
    public final List<String> posts = Collections.synchronizedList(new ArrayList<String>());
    private int tokens;

    @Override
    protected Reply respond(String method, String target, Map<String, String> headers, byte[] body) throws Exception {
        int status = 404;
        String answer = "";
        if ("POST".equals(method)) {
            posts.add(target + " " + URLDecoder.decode(new String(body, StandardCharsets.UTF_8), "UTF-8"));
            String path = target.indexOf('?') >= 0 ? target.substring(0, target.indexOf('?')) : target;
            if (path.equals("/auth/access/device/")) {
                status = 200;
                answer = "{\"ret\":0,\"data\":{\"access_token\":\"local-token-" + (++tokens) + "\",\"expires_in\":3600}}";
            } else if (path.startsWith("/log/app_log_for_partner/")) {
                status = 200;
                answer = "{\"ret\":0}";
            }
        }
        return new Reply(status, "application/json; charset=utf-8", answer);
    }
}
