/*
 * Stands in for the push message-tag server, which cannot be reached: a small UDP server on the
 * loopback interface, on the port the app's ping uses (2012), speaking the binary protocol of
 * PingTask/PingChecker. Header {1, command, body length, 0}. A register (command 1, body: uid length
 * and uid) is answered with command 3 (new session id, ds version, pd version, message id); a ping
 * (command 2, body: session id, ds version, pd version, message id) with command 4 (ds version, pd
 * version, message id). replyOnce(5) makes the next answer ask for device stats (NEED_DS) and
 * replyOnce(9) a channel reset. Point the app at it with
 * PushPrefs.getInstance().setMtdServerIp(server.getHost(), ttlMillis). It also answers the ping's
 * HTTP fallback (the same packets as the body of a POST to /mtd/, on a free port): point the app
 * at that with the system property "app.server.hosts" (mtd.example=getUrl()).
 */
package unnamed;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class LocalPushServer extends LocalHttpServer<LocalPushServer> implements Runnable {
    public static final int PORT = 2012;

    /** The commands received, in order. */
    public final List<Integer> received = Collections.synchronizedList(new ArrayList<Integer>());
    /** The commands received over the HTTP fallback, in order. */
    public final List<Integer> receivedOverHttp = Collections.synchronizedList(new ArrayList<Integer>());
    public volatile int dsVersion = 1;
    public volatile int pdVersion = 1;
    /** The message id announced to clients; a change makes the client fetch that message. */
    public volatile int messageId;
    private volatile int oneShotCommand;
    private long nextSid = 1000L;
    private DatagramSocket socket;

    @Override
    public final LocalPushServer start() throws IOException {
        socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
        Thread thread = new Thread(this, "LocalPushServer");
        thread.setDaemon(true);
        thread.start();
        return super.start();
    }

    public final String getHost() {
        return InetAddress.getLoopbackAddress().getHostAddress();
    }

    /** The next answer is this bodiless command (5 NEED_DS, 9 reset) instead of the normal reply. */
    public final void replyOnce(int command) {
        oneShotCommand = command;
    }

    @Override
    public final void stop() {
        socket.close();
        super.stop();
    }

    @Override
    public final void run() {
        byte[] buffer = new byte[256];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                byte[] reply = answer(ByteBuffer.wrap(packet.getData(), 0, packet.getLength()), received);
                if (reply != null) {
                    socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Answers each POST's body (of the HTTP fallback, at getUrl()) as a packet; a body that is no packet gets 400. */
    @Override
    protected Reply respond(String method, String path, Map<String, String> headers, byte[] body) {
        byte[] reply = answer(ByteBuffer.wrap(body), receivedOverHttp);
        return new Reply(reply != null ? 200 : 400, "application/octet-stream", reply != null ? reply : new byte[0]);
    }

    private synchronized byte[] answer(ByteBuffer request, List<Integer> received) {
        if (request.remaining() < 4 || request.get() != 1) {
            return null;
        }
        int command = request.get();
        request.get();
        request.get();
        received.add(command);
        if (oneShotCommand != 0) {
            int once = oneShotCommand;
            oneShotCommand = 0;
            return ByteBuffer.allocate(4).put((byte) 1).put((byte) once).put((byte) 0).put((byte) 0).array();
        }
        if (command == 1) {
            ByteBuffer reply = ByteBuffer.allocate(24);
            reply.put((byte) 1).put((byte) 3).put((byte) 20).put((byte) 0);
            synchronized (this) {
                reply.putLong(nextSid++);
            }
            return reply.putInt(dsVersion).putInt(pdVersion).putInt(messageId).array();
        }
        if (command == 2) {
            ByteBuffer reply = ByteBuffer.allocate(16);
            reply.put((byte) 1).put((byte) 4).put((byte) 12).put((byte) 0);
            return reply.putInt(dsVersion).putInt(pdVersion).putInt(messageId).array();
        }
        return null;
    }
}
