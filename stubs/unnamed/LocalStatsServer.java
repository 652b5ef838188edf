/*
 * Stands in for the usage-statistics and crash-report servers, which cannot be reached: a small
 * HTTP server on the loopback interface that accepts every POST, keeps its body, and answers
 * 200 with a Date header (the stats reporter sets its server clock from it). Point the app at it
 * with the system property "app.server.hosts" (stats.example=getUrl(), for the usage statistics,
 * the push report and the device stats) and by writing getUrl() to the "cat_server_address" value
 * of the "crashhandler" preferences (CrashExtrasProvider, crash reports). statusCode
 * makes it answer with another status, to exercise the failure paths.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class LocalStatsServer implements Runnable {
    /** The bodies of the POSTs received, in order. */
    public final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
    public volatile int statusCode = 200;
    private ServerSocket socket;

    public final LocalStatsServer start() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this, "LocalStatsServer");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public final String getUrl() {
        return "http://" + socket.getInetAddress().getHostAddress() + ":" + socket.getLocalPort() + "/";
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

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }

    private void serve(Socket client) throws IOException {
        InputStream in = client.getInputStream();
        String requestLine = readLine(in);
        int length = -1;
        boolean chunked = false;
        String line;
        while (!(line = readLine(in)).isEmpty()) {
            String lower = line.toLowerCase(Locale.US);
            if (lower.startsWith("content-length:")) {
                length = Integer.parseInt(line.substring(15).trim());
            } else if (lower.startsWith("transfer-encoding:") && lower.contains("chunked")) {
                chunked = true;
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (chunked) {
            int size;
            while ((size = Integer.parseInt(readLine(in).trim(), 16)) > 0) {
                for (int i = 0; i < size; i++) {
                    body.write(in.read());
                }
                readLine(in);
            }
        } else {
            for (int i = 0; i < length; i++) {
                body.write(in.read());
            }
        }
        if (requestLine.startsWith("POST ")) {
            bodies.add(new String(body.toByteArray(), StandardCharsets.UTF_8));
        }
        SimpleDateFormat date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        date.setTimeZone(TimeZone.getTimeZone("GMT"));
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.1 " + statusCode + " Status\r\n"
                + "Date: " + date.format(new Date()) + "\r\n"
                + "Content-Length: 0\r\n"
                + "Connection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}
