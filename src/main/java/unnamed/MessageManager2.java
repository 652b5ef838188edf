/*
 * Holds the current message batch and carries it from download to delivery. setBatch parses a JSON
 * body, downloadImages fetches missing notification images sized for their layout, and
 * deliverMessages broadcasts the messages, prunes old image files and updates the push settings.
 * The batch field is volatile because an HTTP callback sets it and the delivery step reads it. The
 * pending message id in PushPrefs links this class to the ping code, which sets the id, while this
 * class clears it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONArray;

public final class MessageManager2 {
    private float density;
    private MessageFileCleaner fileCleaner;
    private volatile MessageBatch batch;
    private File directory;
    PushPrefs settings = PushPrefs.getInstance();

    public MessageManager2(Context context, String str) {
        // Images live in a private app directory named by str, and the density is captured once
        // for dp conversions.
        this.directory = context.getDir(str, 0);
        this.fileCleaner = new MessageFileCleaner(context, this.directory.getPath());
        this.density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Rounds half up by adding 0.5 before truncating: 63 dp at density 1.5 gives 94.5 + 0.5 = 95
     * px.
     */
    private int dpToPx(int dp) {
        return (int) ((((float) dp) * this.density) + 0.5);
    }

    /**
     * Uses the same canonical-prefix check as MessageFileCleaner: a path outside the directory, or
     * one that cannot be resolved, is refused.
     */
    private static boolean isInsideDirectory(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Only notification messages are fetched, and only when the image path stays inside the
     * directory and no file exists there yet, so repeated calls skip images already on disk.
     */
    public final void downloadImages() {
        if (this.batch != null) {
            final String imagePrefix = this.batch.imagePrefix;
            for (final PushMessage2 message : this.batch.messages) {
                if ("notification".equals(message.type)) {
                    String imagePath = message.imagePath;
                    String layout = message.layout;
                    if (!TextUtils.isEmpty(imagePath)) {
                        File file = new File(this.directory, imagePath);
                        if (isInsideDirectory(this.directory, file) && !file.exists()) {
                            // Image size in pixels depends on the notification layout.
                            Point point;
                            if ("tiny".equals(layout)) {
                                point = new Point(dpToPx(360), dpToPx(64));
                            } else if ("profile".equals(layout)) {
                                point = new Point(dpToPx(63), dpToPx(47));
                            } else if ("poster".equals(layout)) {
                                point = new Point(dpToPx(342), dpToPx(132));
                            } else {
                                point = new Point(0, 0);
                            }
                            // For example, a poster layout at density 2.0 yields prefix +
                            // "684/264/" + imagePath, while unknown layouts request 0/0.
                            final String url = imagePrefix + point.x + "/" + point.y + "/" + imagePath;
                            final boolean[] done = new boolean[]{false};
                            PushedContentRequester.fetch(url, new ImageDownloadCallback(this, file, url, done));
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces the batch outright. Unparseable input sets it to null, which makes deliverMessages
     * do nothing and return false.
     */
    public final void setBatch(String message) {
        this.batch = MessageBatch.parse(message);
    }

    /**
     * Returns true whenever a batch is held, even when its message list is empty; in that case
     * only the settings are updated.
     */
    public final boolean deliverMessages() {
        boolean msgBatchExist = false;
        if (this.batch != null) {
            msgBatchExist = true;
            String strategy = this.batch.strategy;
            MessageFileCleaner fileCleaner = this.fileCleaner;
            List<PushMessage2> messages = this.batch.messages;
            if (messages.size() != 0) {
                JSONArray array = new JSONArray();
                for (PushMessage2 message : messages) {
                    String filename = message.imagePath;
                    // Turns each stored file name into a path under the image directory before
                    // serialising, so receivers of the broadcast get the file's location.
                    message.imagePath = new File(fileCleaner.directory, filename).getPath();
                    array.put(message.toJson());
                }
                Intent intent = new Intent("pushsdk.action.NEW_PUSH_MESSAGE");
                intent.putExtra("extra_messages_json_string", array.toString());
                fileCleaner.context.sendBroadcast(intent);
                fileCleaner.deleteOldFiles(messages);
            }
            // Clearing the pending id keeps MessageRetrieveTask from fetching the same message set
            // again. The next_ping value is multiplied by 1000, so the default of 300 becomes
            // 300000.
            this.settings.putInt("pending_message_id", 0);
            this.settings.putString("strategy_name", strategy);
            this.settings.setPingInterval(this.batch.nextPingInterval * 1000);
        }
        return msgBatchExist;
    }

    public final int getPendingMessageId() {
        return this.settings.getInt("pending_message_id");
    }

}
