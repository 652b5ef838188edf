/*
 * Stands in for the gift (credit) server, which cannot be reached: a small HTTP server on the
 * loopback interface that takes the app's gift pings (a JSON POST with uid, reaction and
 * user_exp: turbo_usage, turbo_saved, accu_credit) and answers as the app reads it: the next ping
 * delay, and a gift with the user's accumulated credit (one point per whole megabyte of the
 * turbo_saved total the ping reports). Point the app at it with the system property
 * "app.server.hosts" (gift.example=getUrl()).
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
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocalGiftServer implements Runnable {
    /** The pings received, in order. */
    public final List<JSONObject> pings = Collections.synchronizedList(new ArrayList<JSONObject>());
    public volatile long nextPingMillis = 3600000L;
    private ServerSocket socket;

    public final LocalGiftServer start() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this, "LocalGiftServer");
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

    @Override
    public final void run() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                serve(client);
            } catch (IOException | JSONException e) {
                // Closed by stop(), a client that went away or a malformed ping.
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

    private void serve(Socket client) throws IOException, JSONException {
        InputStream in = client.getInputStream();
        readLine(in);
        int length = 0;
        String line;
        while (!(line = readLine(in)).isEmpty()) {
            if (line.toLowerCase(Locale.US).startsWith("content-length:")) {
                length = Integer.parseInt(line.substring(15).trim());
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int i = 0; i < length; i++) {
            body.write(in.read());
        }
        JSONObject ping = new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
        pings.add(ping);
        JSONObject experience = ping.optJSONObject("user_exp");
        long saved = experience != null ? experience.optLong("turbo_saved") : 0L;
        JSONObject gift = new JSONObject();
        gift.put("accu_credit", (int) (saved / (1024L * 1024L)));
        gift.put("status", 1);
        byte[] answer = new JSONObject().put("next_ping", nextPingMillis).put("gift", gift).toString()
                .getBytes(StandardCharsets.UTF_8);
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + answer.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(answer);
        out.flush();
    }
}
