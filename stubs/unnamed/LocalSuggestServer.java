/*
 * Stands in for a search engine's suggest server, which can't be had here: a small HTTP server on
 * the loopback interface. GET /su?wd=<query> is answered with {"q": query, "s": [...]}, the known
 * queries (handed to addQueries) that start with the typed query, most recently added first, at
 * most ten. Each query asked for is recorded in requests. Point the app at it by writing
 * getUrl() to setting "search_suggest_server".
 */
package unnamed;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LocalSuggestServer extends LocalHttpServer<LocalSuggestServer> {
    private final List<String> queries = Collections.synchronizedList(new ArrayList<String>());
    /** The queries asked for, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    /** The suggest URL template, with the app's query placeholder. */
    @Override
    public final String getUrl() {
        return super.getUrl() + "/su?wd=#{query}";
    }

    public final void addQueries(String... known) {
        for (String query : known) {
            queries.add(0, query);
        }
    }

    @Override
    protected Reply respond(String method, String path, Map<String, String> headers, byte[] requestBody)
            throws Exception {
        String query = "";
        int at = path.indexOf("wd=");
        if (at >= 0) {
            query = URLDecoder.decode(path.substring(at + 3).split("[ &]")[0], "UTF-8");
        }
        requests.add(query);
        JSONArray found = new JSONArray();
        synchronized (queries) {
            for (String known : queries) {
                if (found.length() < 10 && known.toLowerCase(Locale.ROOT).startsWith(query.toLowerCase(Locale.ROOT))) {
                    found.put(known);
                }
            }
        }
        return new Reply(200, "application/json; charset=utf-8", new JSONObject().put("q", query).put("s", found).toString());
    }
}
