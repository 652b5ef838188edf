/*
 * Stands in for the ad server, which is not rebuilt: a small HTTP server on the loopback interface.
 * A POST (AdFetchTask's request, {"adslots": [{"id", "count"}], ...}) is answered with
 * {"adslots": [...]} holding, for each requested slot that was set up, the slot object a test or
 * run handed setSlot (its "materials" cut to the requested count). Any GET is recorded in pings and
 * answered 200: with the bytes handed setMedia for its path (an ad's image or video), else empty (a
 * tracking ping). Point the app at it by writing getUrl() to setting "ad_server_url".
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LocalAdServer extends LocalHttpServer<LocalAdServer> {
    private final Map<String, String> slots = Collections.synchronizedMap(new HashMap<String, String>());
    private final Map<String, byte[]> media = Collections.synchronizedMap(new HashMap<String, byte[]>());
    /** Paths (with query) of the tracking GETs received, in order. */
    public final List<String> pings = Collections.synchronizedList(new ArrayList<String>());

    @Override
    public final String getUrl() {
        return super.getUrl() + "/b/ads";
    }

    /**
     * The answer for slotId: {"slot_id", "materials": [...], "extras": [...], "metadata": {...}}.
     */
    public final void setSlot(String slotId, String slotJson) {
        slots.put(slotId, slotJson);
    }

    /** The body of a GET of path (e.g. "/media/sale.png"). */
    public final void setMedia(String path, byte[] bytes) {
        media.put(path, bytes);
    }

    @Override
    protected Reply respond(String method, String path, Map<String, String> headers, byte[] body) throws Exception {
        String type = "application/json; charset=utf-8";
        if ("GET".equals(method)) {
            pings.add(path);
            byte[] mediaBytes = media.get(path);
            return new Reply(200, type, mediaBytes != null ? mediaBytes : new byte[0]);
        } else if (!"POST".equals(method)) {
            return new Reply(404, type, new byte[0]);
        }
        JSONArray requested = new JSONObject(new String(body, StandardCharsets.UTF_8)).getJSONArray("adslots");
        JSONArray answered = new JSONArray();
        for (int i = 0; i < requested.length(); i++) {
            JSONObject slot = requested.getJSONObject(i);
            String json = slots.get(slot.getString("id"));
            if (json != null) {
                JSONObject answer = new JSONObject(json);
                JSONArray materials = answer.getJSONArray("materials");
                JSONArray cut = new JSONArray();
                for (int m = 0; m < materials.length() && m < slot.getInt("count"); m++) {
                    cut.put(materials.get(m));
                }
                answer.put("materials", cut);
                answered.put(answer);
            }
        }
        return new Reply(200, type, new JSONObject().put("adslots", answered).toString());
    }
}
