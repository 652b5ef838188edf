/*
 * Stands in for the pushed-content server, which cannot be reached: a small HTTP server on the
 * loopback interface that serves the files a test or run puts in it, as the content fetcher asks
 * for them: GET /{type}/{config file} for a type's config, and the resource files under the paths
 * the config names. Each file carries a Last-Modified date; a request whose If-Modified-Since
 * names that date is answered 304, an unknown path 404. Point the app at it with the system
 * property "app.server.hosts" (cp.halden.example=getUrl(), plus the host of any resource_path).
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class LocalContentServer implements Runnable {
    private final Map<String, byte[]> files = Collections.synchronizedMap(new HashMap<String, byte[]>());
    private final Map<String, String> dates = Collections.synchronizedMap(new HashMap<String, String>());
    /** The paths requested, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private ServerSocket socket;

    public final LocalContentServer start() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this, "LocalContentServer");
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

    /** Serves content at path (such as "/OnlineConfig/config.json"), modified now. */
    public final void put(String path, byte[] content) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        files.put(path, content);
        dates.put(path, format.format(new Date()));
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
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
        String[] request = in.readLine().split(" ");
        String path = request[1];
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String ifModifiedSince = null;
        String line;
        while ((line = in.readLine()) != null && !line.isEmpty()) {
            if (line.toLowerCase(Locale.US).startsWith("if-modified-since:")) {
                ifModifiedSince = line.substring(18).trim();
            }
        }
        requests.add(path);
        byte[] body = files.get(path);
        String date = dates.get(path);
        String head;
        if (body == null) {
            head = "HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n";
            body = new byte[0];
        } else if (date.equals(ifModifiedSince)) {
            head = "HTTP/1.1 304 Not Modified\r\nContent-Length: 0\r\n";
            body = new byte[0];
        } else {
            head = "HTTP/1.1 200 OK\r\nLast-Modified: " + date + "\r\nContent-Length: " + body.length + "\r\n";
        }
        OutputStream out = client.getOutputStream();
        out.write((head + "Connection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }
}
