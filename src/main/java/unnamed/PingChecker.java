/*
 * Sends the binary ping to the message tag server over UDP and applies its reply to PushPrefs. The
 * server lookup prefers a cached IP until its expiry time, otherwise resolves the production or
 * test host and caches the result, and a network error clears that cache. PingTask builds the ping
 * body, calls sendPing, decodes the reply header and hands the remaining bytes to applyPingReply.
 * It also reads the callback and pingTask fields held here.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.Arrays;

public final class PingChecker {
    public Context context;
    public Runnable callback;
    public PingTask pingTask;
    public PushPrefs settings = PushPrefs.getInstance();

    public PingChecker(Context context) {
        this.context = context;
    }

    /**
     * Returns null for an empty or null host and for names that fail to resolve, so the caller can
     * fall back to the configured host.
     */
    private static InetAddress resolveHost(String host) {
        InetAddress address = null;
        if (!TextUtils.isEmpty(host)) {
            try {
                address = InetAddress.getByName(host);
            } catch (UnknownHostException e) {
            }
        }
        return address;
    }

    private InetAddress resolveServerAddress() {
        String serverIp;
        PushPrefs settings = this.settings;
        // Holds an absolute time in milliseconds, compared below with the current clock.
        long ipExpire = settings.getLong("mtd_server_ip_ttl");
        // A cached server IP is only used until it expires.
        if (System.currentTimeMillis() > ipExpire) {
            serverIp = null;
        } else {
            serverIp = settings.getString("mtd_server_ip");
        }
        InetAddress address = resolveHost(serverIp);
        if (address == null) {
            String host;
            if (this.settings.isUserTestServer()) {
                host = "test-mtd.example";
            } else {
                host = "mtd.example";
            }
            if (!TextUtils.isEmpty(host)) {
                try {
                    address = InetAddress.getByName(host);
                    if (address != null) {
                        // Caches the resolved address through setMtdServerIp with 600000. A failed
                        // lookup is logged and the method returns null, which makes sendPing give
                        // up.
                        this.settings.setMtdServerIp(address.getHostAddress(), 600000);
                    }
                } catch (UnknownHostException e) {
                    Log.e("MessageTagChecker", "lookup server failed: " + e.toString());
                }
            }
        }
        return address;
    }

    /**
     * The due time is the last check plus the ping interval, pushed back two minutes for each
     * failure and capped at the last check plus the fallback threshold. For example, with an
     * interval of 300000 and 3 failures it is last + 300000 + 360000 = last + 660000, unless the
     * threshold is smaller.
     */
    public final long getNextPingTime() {
        long lastCheckTime = this.settings.getLong("last_check_time") + ((long) this.settings.getInt("ping_interval"));
        long failedCount = (long) this.settings.getInt("check_failed_count");
        // Each failed check delays the next one by two more minutes.
        if (failedCount > 0) {
            lastCheckTime += ((failedCount << 1) * 60) * 1000;
        }
        return Math.min(lastCheckTime, this.settings.getLong("last_check_time") + ((long) this.settings.getInt("fallback_threshold")));
    }

    /**
     * Needs exactly 12 bytes left: the ds_version and pd_version values, then a message id. A
     * non-zero id that differs from the stored one becomes both the current and the pending id,
     * which MessageRetrieveTask then fetches. The wrong size returns false with nothing changed.
     */
    final boolean applyPingReply(ByteBuffer buffer) {
        if (buffer.remaining() != 12) {
            return false;
        }
        this.settings.putInt("ds_version", buffer.getInt());
        this.settings.putInt("pd_version", buffer.getInt());
        int newId = buffer.getInt();
        if (!(newId == 0 || newId == this.settings.getInt("message_id"))) {
            this.settings.putInt("message_id", newId);
            this.settings.putInt("pending_message_id", newId);
        }
        return true;
    }

    /**
     * Sends the body to port 2012 of the resolved server and waits up to 10 seconds for one
     * datagram of at most 32 bytes. It returns a copy trimmed to the received length, or null when
     * there is no address, the reply is empty, or an IOException such as the timeout occurs.
     */
    final byte[] sendPing(byte[] pingBody) {
        InetAddress address = resolveServerAddress();
        if (address == null) {
            return null;
        }
        DatagramSocket s = null;
        DatagramPacket packet;
        try {
            s = new DatagramSocket();
            s.setSoTimeout(10000);
            s.send(new DatagramPacket(pingBody, pingBody.length, address, 2012));
            byte[] replyData = new byte[32];
            packet = new DatagramPacket(replyData, 32);
            s.receive(packet);
            if (s != null) {
                s.close();
            }
        } catch (IOException e) {
            new StringBuilder("network error: ").append(e.toString());
            // Forget the cached server IP so the host is looked up again.
            this.settings.setMtdServerIp("", 0);
            if (s != null) {
                s.close();
                packet = null;
            } else {
                packet = null;
            }
        } catch (Throwable th) {
            if (s != null) {
                s.close();
            }
            // Other throwables still close the socket before they propagate.
            throw th;
        }
        return (packet == null || packet.getLength() == 0) ? null : Arrays.copyOf(packet.getData(), packet.getLength());
    }
}
