/*
 * Stands in for the native data-saving proxy of the original app (a native library that cannot be
 * had). It is a plain local HTTP proxy on the loopback interface: it relays CONNECT tunnels and
 * plain HTTP requests unchanged (no compression, so nothing is saved), requires the Basic
 * credentials the app registered, and answers the "CONNECT opera:control" channel, reading the
 * app's text commands (CTYPE, IMAGES, FEATURES, CLEAR_COOKIES, ...) and keeping the last value of
 * each. TurboService drives it in place of the native calls.
 */
package com.opera.android.turbo;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class LocalTurboProxy {
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    private static final int CONNECT_TIMEOUT_MS = 15000;

    private final String authorization;
    private final AtomicLong bytesRelayed = new AtomicLong();
    private final Map<String, String> lastCommands = new HashMap<String, String>();
    private ServerSocket serverSocket;
    private volatile int status = 0;
    private volatile int networkType = -1;
    private volatile int upstreamTimeoutMs = 0;
    private boolean changed = true;

    /** authorization is the expected Proxy-Authorization value; empty accepts any client. */
    public LocalTurboProxy(String authorization) {
        this.authorization = authorization == null ? "" : authorization;
    }

    /** Binds an ephemeral loopback port, starts accepting and returns the port. */
    public synchronized int start() throws IOException {
        this.serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "turbo-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return this.serverSocket.getLocalPort();
    }

    /** 0 while running, -1 once stopped. */
    public int getStatus() {
        return this.status;
    }

    public boolean isRunning() {
        return this.status == 0;
    }

    public void setNetworkType(int type) {
        this.networkType = type;
        markChanged();
    }

    public int getNetworkType() {
        return this.networkType;
    }

    /** Read timeout of upstream connections in ms (the TCP user timeout the app sends); 0 = none. */
    public void setUpstreamTimeout(int timeoutMs) {
        this.upstreamTimeoutMs = timeoutMs;
    }

    /** Bytes passed from servers to clients since start. */
    public long getBytesRelayed() {
        return this.bytesRelayed.get();
    }

    /** The arguments of the last control command with that name, or null if none came. */
    public synchronized String getLastCommand(String name) {
        return this.lastCommands.get(name);
    }

    /** True once after each change of state (start, stop, network type, control command). */
    public synchronized boolean takeChanged() {
        boolean result = this.changed;
        this.changed = false;
        return result;
    }

    /** Waits up to timeoutMs for a change of state, or returns at once after stop. */
    public synchronized void awaitChange(long timeoutMs) {
        if (!this.changed && this.status == 0) {
            try {
                wait(timeoutMs);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public void stop() {
        ServerSocket socket;
        synchronized (this) {
            this.status = -1;
            socket = this.serverSocket;
            this.serverSocket = null;
            this.changed = true;
            notifyAll();
        }
        closeQuietly(socket);
    }

    private synchronized void markChanged() {
        this.changed = true;
        notifyAll();
    }

    private void acceptLoop() {
        while (isRunning()) {
            ServerSocket server;
            synchronized (this) {
                server = this.serverSocket;
            }
            if (server == null) {
                return;
            }
            try {
                final Socket client = server.accept();
                Thread worker = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(client);
                    }
                }, "turbo-conn");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                // Closed by stop(), or a failed accept: the loop condition decides.
            }
        }
    }

    private void serve(Socket client) {
        Socket upstream = null;
        try {
            InputStream in = client.getInputStream();
            OutputStream out = client.getOutputStream();
            List<String> head = readHead(in);
            if (head.isEmpty()) {
                return;
            }
            String[] request = head.get(0).split(" ");
            if (request.length < 3) {
                reply(out, "400 Bad Request");
                return;
            }
            if (this.authorization.length() > 0
                    && !this.authorization.equals(header(head, "Proxy-Authorization"))) {
                out.write(("HTTP/1.1 407 Proxy Authentication Required\r\n"
                        + "Proxy-Authenticate: Basic realm=\"turbo\"\r\n\r\n").getBytes(LATIN1));
                return;
            }
            String method = request[0];
            String target = request[1];
            if (method.equals("CONNECT") && target.equals("opera:control")) {
                reply(out, "200 OK");
                readCommands(in);
            } else if (method.equals("CONNECT")) {
                int colon = target.lastIndexOf(':');
                upstream = connect(target.substring(0, colon), Integer.parseInt(target.substring(colon + 1)));
                reply(out, "200 Connection established");
                relay(client, upstream);
            } else {
                URI uri = new URI(target);
                int port = uri.getPort() > 0 ? uri.getPort() : 80;
                upstream = connect(uri.getHost(), port);
                String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
                if (uri.getRawQuery() != null) {
                    path += "?" + uri.getRawQuery();
                }
                StringBuilder sb = new StringBuilder(method).append(' ').append(path).append(' ')
                        .append(request[2]).append("\r\n");
                for (int i = 1; i < head.size(); i++) {
                    String line = head.get(i);
                    String lower = line.toLowerCase();
                    if (!lower.startsWith("proxy-") && !lower.startsWith("connection:")) {
                        sb.append(line).append("\r\n");
                    }
                }
                sb.append("Connection: close\r\n\r\n");
                upstream.getOutputStream().write(sb.toString().getBytes(LATIN1));
                relay(client, upstream);
            }
        } catch (Exception e) {
            // The connection is dropped; the client sees it closed.
        } finally {
            closeQuietly(upstream);
            closeQuietly(client);
        }
    }

    private Socket connect(String host, int port) throws IOException {
        Socket socket = new Socket();
        socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
        socket.setSoTimeout(this.upstreamTimeoutMs);
        return socket;
    }

    private void readCommands(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, LATIN1));
        String line;
        while ((line = reader.readLine()) != null && isRunning()) {
            if (line.length() == 0) {
                continue;
            }
            int space = line.indexOf(' ');
            String name = space < 0 ? line : line.substring(0, space);
            String args = space < 0 ? "" : line.substring(space + 1);
            synchronized (this) {
                this.lastCommands.put(name, args);
            }
            markChanged();
        }
    }

    /** Copies client to server on a second thread and server to client here, until both end. */
    private void relay(final Socket client, final Socket upstream) throws IOException, InterruptedException {
        Thread up = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    copy(client.getInputStream(), upstream.getOutputStream(), null);
                    upstream.shutdownOutput();
                } catch (IOException e) {
                    closeQuietly(upstream);
                }
            }
        }, "turbo-up");
        up.setDaemon(true);
        up.start();
        copy(upstream.getInputStream(), client.getOutputStream(), this.bytesRelayed);
        client.shutdownOutput();
        up.join(CONNECT_TIMEOUT_MS);
    }

    private static void copy(InputStream in, OutputStream out, AtomicLong counter) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
            out.flush();
            if (counter != null) {
                counter.addAndGet(n);
            }
        }
    }

    /** The request line and header lines, up to the blank line (read byte by byte). */
    private static List<String> readHead(InputStream in) throws IOException {
        List<String> lines = new ArrayList<String>();
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0) {
            if (c == '\n') {
                int len = line.length();
                if (len > 0 && line.charAt(len - 1) == '\r') {
                    line.setLength(len - 1);
                }
                if (line.length() == 0) {
                    break;
                }
                lines.add(line.toString());
                line.setLength(0);
            } else {
                line.append((char) c);
            }
        }
        return lines;
    }

    private static String header(List<String> head, String name) {
        for (int i = 1; i < head.size(); i++) {
            String line = head.get(i);
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
                return line.substring(colon + 1).trim();
            }
        }
        return null;
    }

    private static void reply(OutputStream out, String status) throws IOException {
        out.write(("HTTP/1.1 " + status + "\r\n\r\n").getBytes(LATIN1));
        out.flush();
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // Already closed.
            }
        }
    }

    private static void closeQuietly(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // Already closed.
            }
        }
    }
}
