/*
 * Stands in for the partner news server's open API, which can't be reached: a small HTTP server on
 * the loopback interface. POST /auth/access/device/ hands out a new access token
 * ({"ret": 0, "data": {"access_token", "expires_in"}}); POST /log/app_log_for_partner/... takes an
 * event log ({"ret": 0}); anything else is answered 404. Each POST is recorded in posts as
 * "path?query" plus its form body. Point the app at it with the system property
 * "app.server.hosts" (open.snssdk.com=getUrl()).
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

public final class LocalToutiaoServer implements Runnable {
    /** Each POST received: the request target, a space, then the decoded form body. */
    public final List<String> posts = Collections.synchronizedList(new ArrayList<String>());
    private ServerSocket socket;
    private int tokens;

    public final LocalToutiaoServer start() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this, "LocalToutiaoServer");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    /** Scheme, host and port, as app.server.hosts takes it. */
    public final String getUrl() {
        return "http://" + socket.getInetAddress().getHostAddress() + ":" + socket.getLocalPort();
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
                // Closed by stop() or a client that went away; the next accept decides.
            }
        }
    }

    private void serve(Socket client) throws IOException {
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
        if (parts.length >= 2 && "POST".equals(parts[0])) {
            char[] chars = new char[contentLength];
            int read = 0;
            while (read < contentLength) {
                int n = in.read(chars, read, contentLength - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            String target = parts[1];
            posts.add(target + " " + URLDecoder.decode(new String(chars, 0, read), "UTF-8"));
            String path = target.indexOf('?') >= 0 ? target.substring(0, target.indexOf('?')) : target;
            if (path.equals("/auth/access/device/")) {
                status = 200;
                body = "{\"ret\":0,\"data\":{\"access_token\":\"local-token-" + (++tokens) + "\",\"expires_in\":3600}}";
            } else if (path.startsWith("/log/app_log_for_partner/")) {
                status = 200;
                body = "{\"ret\":0}";
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\n"
                + "Content-Type: application/json; charset=utf-8\r\n"
                + "Content-Length: " + bytes.length + "\r\n"
                + "Connection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(bytes);
        out.flush();
    }
}
