/*
 * Stands in for the ad server, which is not rebuilt: a small HTTP server on the loopback interface.
 * A POST (AdFetchTask's request, {"adslots": [{"id", "count"}], ...}) is answered with
 * {"adslots": [...]} holding, for each requested slot that was set up, the slot object a test or
 * run handed setSlot (its "materials" cut to the requested count). Any GET is recorded in pings and
 * answered 200: with the bytes handed setMedia for its path (an ad's image or video), else empty (a
 * tracking ping). Point the app at it by writing getUrl() to setting "ad_server_url".
 */
package unnamed;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LocalAdServer implements Runnable {
    private final Map<String, String> slots = Collections.synchronizedMap(new HashMap<String, String>());
    private final Map<String, byte[]> media = Collections.synchronizedMap(new HashMap<String, byte[]>());
    /** Paths (with query) of the tracking GETs received, in order. */
    public final List<String> pings = Collections.synchronizedList(new ArrayList<String>());
    private ServerSocket socket;

    /**
     * Starts serving on a free loopback port.
     */
    public final LocalAdServer start() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this, "LocalAdServer");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public final String getUrl() {
        return "http://" + socket.getInetAddress().getHostAddress() + ":" + socket.getLocalPort()
                + "/b/ads";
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

    public final void stop() throws IOException {
        socket.close();
    }

    @Override
    public final void run() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                serve(client);
            } catch (IOException | JSONException e) {
                // Closed by stop(), a client that went away or a bad request; the next accept
                // decides.
            }
        }
    }

    private void serve(Socket client) throws IOException, JSONException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
        String requestLine = in.readLine();
        int contentLength = 0;
        String line;
        while ((line = in.readLine()) != null && !line.isEmpty()) {
            if (line.toLowerCase().startsWith("content-length:")) {
                contentLength = Integer.parseInt(line.substring(15).trim());
            }
        }
        String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
        int status = 404;
        String body = "";
        byte[] mediaBytes = null;
        if (parts.length >= 2 && "GET".equals(parts[0])) {
            pings.add(parts[1]);
            status = 200;
            mediaBytes = media.get(parts[1]);
        } else if (parts.length >= 2 && "POST".equals(parts[0])) {
            char[] chars = new char[contentLength];
            int read = 0;
            while (read < contentLength) {
                int n = in.read(chars, read, contentLength - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            JSONArray requested = new JSONObject(new String(chars, 0, read)).getJSONArray("adslots");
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
            status = 200;
            body = new JSONObject().put("adslots", answered).toString();
        }
        byte[] bytes = mediaBytes != null ? mediaBytes : body.getBytes(StandardCharsets.UTF_8);
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\n"
                + "Content-Type: application/json; charset=utf-8\r\n"
                + "Content-Length: " + bytes.length + "\r\n"
                + "Connection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(bytes);
        out.flush();
    }
}
