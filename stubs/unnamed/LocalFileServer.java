/*
 * Stands in for the web sites and file hosts that downloads come from, which cannot be reached:
 * a small HTTP/1.1 server on the loopback interface that serves the files a test or run hands it
 * (GET and HEAD, with "Range: bytes=a-b" answered as 206 and an ETag/Last-Modified per file), one
 * thread per connection so that several ranges of one file can run at once. Each request is
 * recorded as "METHOD /path range" in requests. The update and plugin servers build on it.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LocalFileServer implements Runnable {
    /** An answer: status, content type and body. */
    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private final Map<String, Reply> files = Collections.synchronizedMap(new HashMap<String, Reply>());
    /** The requests received, as "GET /path bytes=0-" (the range is left out when absent). */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** Pause after each 1 KiB written, so a download can be seen while it runs. */
    public volatile int delayPerKbMs;
    /** While set, each body stops after its first 1 KiB until the latch is released. */
    public volatile java.util.concurrent.CountDownLatch hold;
    private ServerSocket socket;

    /** Starts serving on a free loopback port. */
    public final LocalFileServer start() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this, getClass().getSimpleName());
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public final String getUrl() {
        return "http://" + socket.getInetAddress().getHostAddress() + ":" + socket.getLocalPort();
    }

    /** Serves body at path (which starts with "/") with the given content type. */
    public final void put(String path, String type, byte[] body) {
        files.put(path, new Reply(200, type, body));
    }

    /** Stops serving path: it answers 404 again. */
    public final void remove(String path) {
        files.remove(path);
    }

    public final void stop() throws IOException {
        if (socket != null) {
            socket.close();
        }
    }

    /** The answer to a request other than a served file; 404 here. */
    protected Reply answer(String method, String path, Map<String, String> headers, byte[] body) {
        return new Reply(404, "text/plain", new byte[0]);
    }

    @Override
    public final void run() {
        while (!socket.isClosed()) {
            try {
                final Socket client = socket.accept();
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(client);
                    }
                }, "LocalFileServer-client");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket s = client) {
            InputStream in = s.getInputStream();
            String requestLine = readLine(in);
            if (requestLine == null) {
                return;
            }
            Map<String, String> headers = new HashMap<String, String>();
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
                }
            }
            String[] parts = requestLine.split(" ");
            String method = parts[0];
            String path = parts.length > 1 ? parts[1] : "/";
            byte[] requestBody = new byte[0];
            if (headers.containsKey("content-length")) {
                requestBody = new byte[Integer.parseInt(headers.get("content-length"))];
                int read = 0;
                while (read < requestBody.length) {
                    int n = in.read(requestBody, read, requestBody.length - read);
                    if (n < 0) break;
                    read += n;
                }
            }
            String range = headers.get("range");
            requests.add(method + " " + path + (range != null ? " " + range : ""));

            Reply reply = files.get(path.indexOf('?') >= 0 ? path.substring(0, path.indexOf('?')) : path);
            if (reply == null) {
                reply = answer(method, path, headers, requestBody);
            }
            byte[] body = reply.body;
            int from = 0;
            int to = body.length - 1;
            int status = reply.status;
            if (status == 200 && range != null && range.startsWith("bytes=") && files.containsValue(reply)) {
                String[] bounds = range.substring(6).split("-", -1);
                from = Integer.parseInt(bounds[0]);
                if (!bounds[1].isEmpty()) {
                    to = Math.min(to, Integer.parseInt(bounds[1]));
                }
                status = 206;
            }
            StringBuilder head = new StringBuilder("HTTP/1.1 " + status + (status < 300 ? " OK" : " Error") + "\r\n");
            head.append("Content-Type: ").append(reply.type).append("\r\n");
            head.append("Content-Length: ").append(Math.max(0, to - from + 1)).append("\r\n");
            head.append("Accept-Ranges: bytes\r\n");
            head.append("ETag: \"").append(Integer.toHexString(java.util.Arrays.hashCode(body))).append("\"\r\n");
            head.append("Last-Modified: Thu, 01 Jan 2026 00:00:00 GMT\r\n");
            if (status == 206) {
                head.append("Content-Range: bytes ").append(from).append('-').append(to).append('/').append(body.length).append("\r\n");
            }
            head.append("Connection: close\r\n\r\n");
            OutputStream out = s.getOutputStream();
            out.write(head.toString().getBytes(StandardCharsets.US_ASCII));
            if (!"HEAD".equals(method)) {
                for (int i = from; i <= to; i += 1024) {
                    out.write(body, i, Math.min(1024, to - i + 1));
                    out.flush();
                    java.util.concurrent.CountDownLatch latch = hold;
                    if (latch != null) {
                        latch.await();
                    }
                    if (delayPerKbMs > 0) {
                        Thread.sleep(delayPerKbMs);
                    }
                }
            }
            out.flush();
        } catch (IOException | InterruptedException | RuntimeException ignored) {
            // The client went away.
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return c == -1 && line.size() == 0 ? null : line.toString("ISO-8859-1");
    }
}
