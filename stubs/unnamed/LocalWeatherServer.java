/*
 * Stands in for the weather server, which cannot be reached: a small HTTP server on the loopback
 * interface that answers GET /weather/v2?city=..&_u=.. with the weather of the city asked for, in
 * the JSON the app reads (city, temp, weather, img, aqi), from the reports a test or run puts in
 * it. An empty or unknown city gets the first city put (the server's default location); no city
 * at all gets 404. Point the app at it with the system property "app.server.hosts"
 * (api.weather-provider.example=getUrl()).
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocalWeatherServer extends LocalHttpServer<LocalWeatherServer> {
    private final Map<String, JSONObject> reports = Collections.synchronizedMap(new LinkedHashMap<String, JSONObject>());
    /** The cities asked for, in order ("" for none). */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    /** The weather of city: temperature, description, icon name and air-quality index. */
    public final void put(String city, int temp, String weather, String img, int aqi) throws JSONException {
        reports.put(city, new JSONObject().put("city", city).put("temp", temp).put("weather", weather)
                .put("img", img).put("aqi", String.valueOf(aqi)));
    }

    @Override
    protected Reply respond(String method, String path, Map<String, String> headers, byte[] body) {
        String city = Uri.parse(path).getQueryParameter("city");
        JSONObject report = null;
        if (city != null) {
            requests.add(city);
            report = reports.get(city);
            if (report == null) {
                synchronized (reports) {
                    report = reports.isEmpty() ? null : reports.values().iterator().next();
                }
            }
        }
        return new Reply(report != null ? 200 : 404, "application/json; charset=utf-8",
                report != null ? report.toString() : "");
    }
}
