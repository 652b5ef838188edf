/*
 * Stands in for the news content servers, which cannot be reached: a small HTTP server on the
 * loopback interface that serves the feed pages a test or run hands it, in the protocol the app's
 * channels speak (see FeedPageRequest): GET /feed/{provider}/{channel id}?page={n} answers page n
 * of that channel as page JSON (404 past the last page), GET /album?id=.. answers the album's
 * detail JSON, and GET /like?id=..&like=1|0 records a like. Feed pages carry an ETag (a hash of
 * the page); a request whose If-None-Match names the page's current tag gets 304 Not Modified.
 * Point the app at it by writing getUrl() to setting "newsflow_server_url".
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NewsContentServer implements Runnable {
    private final Map<String, List<String>> pages = Collections.synchronizedMap(new HashMap<String, List<String>>());
    /** Likes received, as "id=1" or "id=0", in order. */
    public final List<String> likes = Collections.synchronizedList(new ArrayList<String>());
    /** Paths (with query) of every request received, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** Paths answered 304 Not Modified, in order. */
    public final List<String> notModified = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, String> albums = Collections.synchronizedMap(new HashMap<String, String>());
    private ServerSocket socket;

    /**
     * Starts serving on a free loopback port.
     */
    public final NewsContentServer start() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this, "NewsContentServer");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public final String getUrl() {
        return "http://" + socket.getInetAddress().getHostAddress() + ":" + socket.getLocalPort();
    }

    /**
     * The pages of a channel, newest first, each a page as PageJsonCodec reads it.
     */
    public final void setPages(String provider, String channelId, List<String> pageJsons) {
        pages.put(provider + "/" + channelId, new ArrayList<>(pageJsons));
    }

    /**
     * The detail of a photo album, as the photo viewer reads it.
     */
    public final void setAlbum(String albumId, String albumJson) {
        albums.put(albumId, albumJson);
    }

    public final void stop() throws IOException {
        socket.close();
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
        String requestLine = in.readLine();
        String line;
        String ifNoneMatch = null;
        while ((line = in.readLine()) != null && !line.isEmpty()) {
            if (line.regionMatches(true, 0, "If-None-Match:", 0, 14)) {
                ifNoneMatch = line.substring(14).trim();
            }
        }
        String eTag = null;
        int status = 404;
        String body = "";
        String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
        if (parts.length >= 2) {
            requests.add(parts[1]);
        }
        if (parts.length >= 2 && "GET".equals(parts[0])) {
            Uri uri = Uri.parse(parts[1]);
            List<String> segments = uri.getPathSegments();
            if (segments.size() == 3 && "feed".equals(segments.get(0))) {
                List<String> channelPages = pages.get(segments.get(1) + "/" + segments.get(2));
                int page = Integer.parseInt(uri.getQueryParameter("page"));
                if (channelPages != null && page >= 0 && page < channelPages.size()) {
                    body = channelPages.get(page);
                    eTag = "\"" + Integer.toHexString(body.hashCode()) + "\"";
                    status = eTag.equals(ifNoneMatch) ? 304 : 200;
                    if (status == 304) {
                        notModified.add(parts[1]);
                        body = "";
                    }
                }
            } else if (segments.size() == 1 && "album".equals(segments.get(0))) {
                String album = albums.get(uri.getQueryParameter("id"));
                if (album != null) {
                    status = 200;
                    body = album;
                }
            } else if (segments.size() == 1 && "like".equals(segments.get(0))) {
                likes.add(uri.getQueryParameter("id") + "=" + uri.getQueryParameter("like"));
                status = 200;
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        OutputStream out = client.getOutputStream();
        String reason = status == 200 ? " OK" : status == 304 ? " Not Modified" : " Not Found";
        out.write(("HTTP/1.1 " + status + reason + "\r\n"
                + (eTag != null ? "ETag: " + eTag + "\r\n" : "")
                + "Content-Type: application/json; charset=utf-8\r\n"
                + "Content-Length: " + bytes.length + "\r\n"
                + "Connection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(bytes);
        out.flush();
    }
}
