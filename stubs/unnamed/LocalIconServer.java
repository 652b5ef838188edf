/*
 * Stands in for the site-icon server (http://icons.example/), which cannot be reached: a small
 * HTTP server on the loopback interface that answers GET /<host>/[<page hash>/]<size>.png with the
 * icon it holds for that host, drawn at the asked size as a PNG, and 404 for a host it has no icon
 * for. Point the app at it with the system property "app.server.hosts" =
 * "icons.example=" + getUrl(). requests counts the icon requests it answered.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class LocalIconServer implements Runnable {
    /** The icon colour of each host it has an icon for. */
    public final Map<String, Integer> icons = new ConcurrentHashMap<String, Integer>();
    public final AtomicInteger requests = new AtomicInteger();
    private final ServerSocket socket;

    public LocalIconServer() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this, "LocalIconServer");
        thread.setDaemon(true);
        thread.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    public void close() throws IOException {
        socket.close();
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                answer(client);
            } catch (IOException e) {
                // Closed, or the client went away: next one.
            }
        }
    }

    private void answer(Socket client) throws IOException {
        InputStream in = client.getInputStream();
        StringBuilder head = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            head.append((char) c);
            if (head.length() >= 4 && head.substring(head.length() - 4).equals("\r\n\r\n")) {
                break;
            }
        }
        String[] request = head.toString().split(" ", 3);
        String[] path = request.length > 1 ? request[1].split("\\?")[0].split("/") : new String[0];
        Integer color = path.length >= 3 ? icons.get(path[1]) : null;
        int size = 0;
        if (color != null && path[path.length - 1].endsWith(".png")) {
            try {
                size = Integer.parseInt(path[path.length - 1].replace(".png", ""));
            } catch (NumberFormatException e) {
                size = 0;
            }
        }
        OutputStream out = client.getOutputStream();
        if (size <= 0) {
            out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            return;
        }
        requests.incrementAndGet();
        Bitmap icon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        icon.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, png);
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\nContent-Length: " + png.size()
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        png.writeTo(out);
        out.flush();
    }
}
