/*
 * Stands in for a search engine's suggest server, which can't be had here: a small HTTP server on
 * the loopback interface. GET /su?wd=<query> is answered with {"q": query, "s": [...]}, the known
 * queries (handed to addQueries) that start with the typed query, most recently added first, at
 * most ten. Each query asked for is recorded in requests. Point the app at it by writing
 * getUrl() to setting "search_suggest_server".
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LocalSuggestServer implements Runnable {
    private final List<String> queries = Collections.synchronizedList(new ArrayList<String>());
    /** The queries asked for, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private ServerSocket socket;

    /**
     * Starts serving on a free loopback port.
     */
    public final LocalSuggestServer start() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this, "LocalSuggestServer");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    /** The suggest URL template, with the app's query placeholder. */
    public final String getUrl() {
        return "http://" + socket.getInetAddress().getHostAddress() + ":" + socket.getLocalPort()
                + "/su?wd=#{query}";
    }

    public final void addQueries(String... known) {
        for (String query : known) {
            queries.add(0, query);
        }
    }

    public final void stop() throws IOException {
        socket.close();
    }

    @Override
    public final void run() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                handle(client);
            } catch (IOException e) {
                // Closed, or a client went away; the loop ends when the socket is closed.
            }
        }
    }

    private void handle(Socket client) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
        String requestLine = in.readLine();
        String line;
        while ((line = in.readLine()) != null && line.length() > 0) {
            // Headers are not needed.
        }
        String query = "";
        int at = requestLine == null ? -1 : requestLine.indexOf("wd=");
        if (at >= 0) {
            String value = requestLine.substring(at + 3).split("[ &]")[0];
            query = URLDecoder.decode(value, "UTF-8");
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
        String body;
        try {
            body = new JSONObject().put("q", query).put("s", found).toString();
        } catch (org.json.JSONException e) {
            body = "{}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
                + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
    }
}
