/*
 * Stands in for what the app's unreachable servers have in common, their HTTP/1.1 front: the
 * request loop that the local servers build on. It listens on a free loopback port, reads each
 * request (request line, headers with lower-cased names, a Content-Length or chunked body), hands
 * it to respond() and writes the Reply back with Content-Length and "Connection: close".
 * Connections are served one after another, or each on its own thread when the server asks so.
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
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class LocalHttpServer<S extends LocalHttpServer<S>> {
    /** An answer: status, content type (null for none), body and extra header lines. */
    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final StringBuilder headers = new StringBuilder();

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public Reply(int status, String type, String body) {
            this(status, type, body.getBytes(StandardCharsets.UTF_8));
        }

        /** Adds the header line "name: value". */
        public Reply header(String name, String value) {
            headers.append(name).append(": ").append(value).append("\r\n");
            return this;
        }
    }

    private final boolean threadPerConnection;
    private ServerSocket socket;

    protected LocalHttpServer() {
        this(false);
    }

    protected LocalHttpServer(boolean threadPerConnection) {
        this.threadPerConnection = threadPerConnection;
    }

    /** Starts serving on a free loopback port. */
    @SuppressWarnings("unchecked")
    public S start() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptAll();
            }
        }, getClass().getSimpleName());
        thread.setDaemon(true);
        thread.start();
        return (S) this;
    }

    public String getUrl() {
        return "http://" + socket.getInetAddress().getHostAddress() + ":" + socket.getLocalPort();
    }

    public void stop() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            // Closed already.
        }
    }

    /**
     * The answer to a request; path is the request target (with its query). A thrown exception
     * closes the connection without an answer.
     */
    protected abstract Reply respond(String method, String path, Map<String, String> headers, byte[] body)
            throws Exception;

    /** Writes an answer's body; servers that pace their bodies override it. */
    protected void write(OutputStream out, byte[] body) throws IOException, InterruptedException {
        out.write(body);
    }

    private void acceptAll() {
        while (!socket.isClosed()) {
            try {
                final Socket client = socket.accept();
                if (threadPerConnection) {
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            serve(client);
                        }
                    }, getClass().getSimpleName() + "-client");
                    thread.setDaemon(true);
                    thread.start();
                } else {
                    serve(client);
                }
            } catch (IOException e) {
                // Closed by stop(); the loop ends.
            }
        }
    }

    private void serve(Socket client) {
        try (Socket s = client) {
            // A client that connects and then sends nothing (a request given up half way) must not
            // hold up the connections behind it.
            s.setSoTimeout(2000);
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
            Reply reply = respond(method, parts.length > 1 ? parts[1] : "/", headers, readBody(in, headers));
            StringBuilder head = new StringBuilder("HTTP/1.1 ").append(reply.status).append(' ')
                    .append(reason(reply.status)).append("\r\n");
            if (reply.type != null) {
                head.append("Content-Type: ").append(reply.type).append("\r\n");
            }
            head.append("Content-Length: ").append(reply.body.length).append("\r\n").append(reply.headers)
                    .append("Connection: close\r\n\r\n");
            OutputStream out = s.getOutputStream();
            out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            if (!"HEAD".equals(method)) {
                write(out, reply.body);
            }
            out.flush();
        } catch (Exception e) {
            // The client went away, or a request the server could not take.
        }
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (String.valueOf(headers.get("transfer-encoding")).toLowerCase(Locale.US).contains("chunked")) {
            int size;
            while ((size = Integer.parseInt(readLine(in).trim(), 16)) > 0) {
                body.write(in.readNBytes(size));
                readLine(in);
            }
        } else if (headers.containsKey("content-length")) {
            body.write(in.readNBytes(Integer.parseInt(headers.get("content-length"))));
        }
        return body.toByteArray();
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 206: return "Partial Content";
            case 304: return "Not Modified";
            case 400: return "Bad Request";
            case 404: return "Not Found";
            case 500: return "Internal Server Error";
            default: return "Status";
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
        return c == -1 && line.size() == 0 ? null : new String(line.toByteArray(), StandardCharsets.UTF_8);
    }
}
