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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocalWeatherServer implements Runnable {
    private final Map<String, JSONObject> reports = Collections.synchronizedMap(new LinkedHashMap<String, JSONObject>());
    /** The cities asked for, in order ("" for none). */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private ServerSocket socket;

    public final LocalWeatherServer start() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this, "LocalWeatherServer");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public final String getUrl() {
        return "http://" + socket.getInetAddress().getHostAddress() + ":" + socket.getLocalPort();
    }

    public final void stop() throws IOException {
        socket.close();
    }

    /** The weather of city: temperature, description, icon name and air-quality index. */
    public final void put(String city, int temp, String weather, String img, int aqi) throws JSONException {
        reports.put(city, new JSONObject().put("city", city).put("temp", temp).put("weather", weather)
                .put("img", img).put("aqi", String.valueOf(aqi)));
    }

    @Override
    public final void run() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                serve(client);
            } catch (IOException e) {
                // Closed by stop(), or a client that went away; the next accept decides.
            }
        }
    }

    private void serve(Socket client) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
        Uri request = Uri.parse(in.readLine().split(" ")[1]);
        String line;
        while ((line = in.readLine()) != null && !line.isEmpty()) {
            // Headers are not needed.
        }
        String city = request.getQueryParameter("city");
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
        byte[] body = report != null ? report.toString().getBytes(StandardCharsets.UTF_8) : new byte[0];
        String status = report != null ? "200 OK" : "404 Not Found";
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
                + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }
}
