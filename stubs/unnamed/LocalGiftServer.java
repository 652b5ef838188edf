/*
 * Stands in for the gift (credit) server, which cannot be reached: a small HTTP server on the
 * loopback interface that takes the app's gift pings (a JSON POST with uid, reaction and
 * user_exp: turbo_usage, turbo_saved, accu_credit) and answers as the app reads it: the next ping
 * delay, and a gift with the user's accumulated credit (one point per whole megabyte of the
 * turbo_saved total the ping reports). Point the app at it with the system property
 * "app.server.hosts" (gift.example=getUrl()).
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class LocalGiftServer extends LocalHttpServer<LocalGiftServer> {
    /** The pings received, in order. */
    public final List<JSONObject> pings = Collections.synchronizedList(new ArrayList<JSONObject>());
    public volatile long nextPingMillis = 3600000L;

    @Override
    protected Reply respond(String method, String path, Map<String, String> headers, byte[] body) throws Exception {
        JSONObject ping = new JSONObject(new String(body, StandardCharsets.UTF_8));
        pings.add(ping);
        JSONObject experience = ping.optJSONObject("user_exp");
        long saved = experience != null ? experience.optLong("turbo_saved") : 0L;
        JSONObject gift = new JSONObject();
        gift.put("accu_credit", (int) (saved / (1024L * 1024L)));
        gift.put("status", 1);
        return new Reply(200, "application/json", new JSONObject().put("next_ping", nextPingMillis).put("gift", gift).toString());
    }
}
