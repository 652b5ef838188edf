/*
 * Runs one ping round. In the background it builds a binary ping from PushPrefs, sends it by UDP
 * or, after enough failures, by HTTP POST, and returns the raw reply. On the main thread it
 * updates the failure and statistics counters, decodes the reply and applies it through
 * PingChecker. The checker's callback must be set before execution, because onPostExecute runs it
 * unconditionally and then clears both it and the checker's task slot.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.apache.http.entity.ByteArrayEntity;

public final class PingTask extends AsyncTask<Void, Void, byte[]> {
    final PingChecker checker;

    private PingTask(PingChecker checker) {
        this.checker = checker;
    }

    public PingTask(PingChecker checker, byte b) {
        this(checker);
    }

    @Override
    protected final byte[] doInBackground(Void... voidArr) {
        byte[] pingBody;
        PingChecker pingChecker = this.checker;
        // Header bytes: version, command, body length, reserved.
        if (pingChecker.settings.hasSid()) {
            long sid = pingChecker.settings.getLong("sid");
            int dsVersion = pingChecker.settings.getInt("ds_version");
            int pdVersion = pingChecker.settings.getInt("pd_version");
            int messageId = pingChecker.settings.getInt("message_id");
            // A session ping is 24 bytes: the 4-byte header, an 8-byte sid and three 4-byte ints,
            // which is why the length byte is 20.
            pingBody = new byte[24];
            ByteBuffer buffer = ByteBuffer.wrap(pingBody);
            buffer.order(ByteOrder.BIG_ENDIAN);
            buffer.put((byte) 1);
            buffer.put((byte) 2);
            buffer.put((byte) 20);
            buffer.put((byte) 0);
            buffer.putLong(sid);
            buffer.putInt(dsVersion);
            buffer.putInt(pdVersion);
            buffer.putInt(messageId);
        } else if (pingChecker.settings.hasUserId()) {
            String userId = pingChecker.settings.getString("user_id");
            int length = userId.length();
            // Ids longer than 127 characters produce no ping. Otherwise the body is the 4 header
            // bytes, one length byte and the id, so a 10-character id gives 15 bytes with a header
            // length byte of 11.
            if (userId.length() > 127) {
                pingBody = null;
            } else {
                pingBody = new byte[(length + 5)];
                ByteBuffer buffer = ByteBuffer.wrap(pingBody);
                buffer.order(ByteOrder.BIG_ENDIAN);
                buffer.put((byte) 1);
                buffer.put((byte) 1);
                buffer.put((byte) (length + 1));
                buffer.put((byte) 0);
                buffer.put((byte) length);
                buffer.put(userId.getBytes());
            }
        } else {
            Log.e("MessageTagChecker", "no uid supplied.");
            pingBody = null;
        }
        new StringBuilder("ping body: ").append(Arrays.toString(pingBody));
        PingChecker pingSender = this.checker;
        byte[] replyBody = null;
        if (!(pingBody == null || pingBody.length == 0)) {
            // After too many failed UDP checks the ping goes over HTTP instead.
            if ((pingSender.settings.getInt("check_failed_count") * pingSender.settings.getInt("ping_interval")) < pingSender.settings.getInt("fallback_threshold")) {
                // For example, with ping_interval 300000 and fallback_threshold 1800000, UDP is
                // used for 0 to 5 failures and HTTP from the sixth on.
                replyBody = pingSender.sendPing(pingBody);
            } else {
                PingResponseHandler handler = new PingResponseHandler((byte) 0);
                PushedContentRequester.post(pingSender.settings.isUserTestServer() ? "http://test-messages.example/mtd/" : "http://mtd.example/mtd/", new ByteArrayEntity(pingBody), "application/octet-stream", handler);
                replyBody = handler.body;
            }
        }
        return replyBody;
    }

    @Override
    protected final void onPostExecute(byte[] result) {
        // Any non-null reply resets the failure count to zero, while a missing reply adds one,
        // which lengthens getNextPingTime and moves pings towards HTTP.
        int failedCount = 0;
        if (result != null) {
            StatisticsLogger.getInstance().reportDaily();
            int replyCount = PushPrefs.getInstance().getInt("mtd_reply_count");
            PushPrefs.getInstance().putInt("mtd_reply_count", replyCount + 1);
        } else {
            failedCount = this.checker.settings.getInt("check_failed_count") + 1;
        }
        this.checker.settings.putInt("check_failed_count", failedCount);
        this.checker.settings.putInt("mtd_ping_count", this.checker.settings.getInt("mtd_ping_count") + 1);
        // A reply can arrive and still be rejected here, so mtd_reply_count and
        // mtd_successed_count can differ.
        boolean succeeded = applyReplyBody(result);
        if (succeeded) {
            StatisticsLogger.getInstance().reportDaily();
            int successedCount = PushPrefs.getInstance().getInt("mtd_successed_count");
            PushPrefs.getInstance().putInt("mtd_successed_count", successedCount + 1);
        }
        // Clears the task slot, then runs the callback once and drops it; a null callback would
        // throw at this point.
        this.checker.pingTask = null;
        this.checker.callback.run();
        this.checker.callback = null;
    }

    /**
     * Rejects replies under 4 bytes, replies whose version is not 1, and replies whose length byte
     * plus 4 differs from the array length. For example, a command 4 reply is 16 bytes with a
     * length byte of 12.
     */
    private boolean applyReplyBody(byte[] replyBody) {
        byte[] reply = replyBody;
        PingChecker pingChecker = this.checker;
        new StringBuilder("reply body: ").append(Arrays.toString(reply));
        if (reply == null || reply.length < 4) {
            return false;
        }
        ByteBuffer buffer = ByteBuffer.wrap(reply);
        byte version = buffer.get();
        byte command = buffer.get();
        byte bodyLength = buffer.get();
        buffer.get();
        if (version != 1) {
            return false;
        }
        if (((int) (bodyLength + 4)) != reply.length) {
            return false;
        }
        switch (command) {
            // Command 3 carries a new 8-byte sid ahead of the 12-byte reply, so exactly 20 bytes
            // must follow the header.
            case 3:
                if (buffer.remaining() != 20) {
                    return false;
                }
                pingChecker.settings.putLong("sid", buffer.getLong());
                return pingChecker.applyPingReply(buffer);
            case 4:
                return pingChecker.applyPingReply(buffer);
            case 5:
                // Command 5 broadcasts NEED_DS to this app's package only and counts as not
                // applied.
                Intent intent = new Intent("com.opera.android.pushsdk.action.NEED_DS");
                intent.setPackage(pingChecker.context.getPackageName());
                pingChecker.context.sendBroadcast(intent);
                return false;
            // Command 6 changes nothing but still counts as a success.
            case 6:
                return true;
            case 9:
                // Command 9 resets the active push channel through PushChannelManager, and like
                // command 5 it returns false.
                PushChannelManager.getInstance().channel.onComplete();
                return false;
            default:
                Log.e("MessageTagChecker", "unknow command replied from server. command=" + (int) command + ", body:" + Arrays.toString(reply));
                return false;
        }
    }
}
