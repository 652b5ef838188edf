/*
 * Deletes cached image files of delivered messages from one app directory. MessageManager2
 * supplies the Context and directory path, and it also reads both fields to build image paths and
 * to send its broadcast.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public final class MessageFileCleaner {
    Context context;
    String directory;

    MessageFileCleaner(Context context, String directory) {
        this.context = context;
        this.directory = directory;
    }

    /**
     * Keeps the first message's image and deletes the files of the others. The list must be
     * non-empty because get(0) runs before the loop. Null messages and empty image paths are
     * skipped, and a file is deleted only if its path resolves inside the directory.
     */
    final void deleteOldFiles(List<PushMessage2> messages) {
        PushMessage2 firstMessage = messages.get(0);
        for (PushMessage2 message : messages) {
            if (message == firstMessage || message == null) {
                continue;
            }
            String imagePath = message.imagePath;
            if (TextUtils.isEmpty(imagePath)) {
                continue;
            }
            File file = new File(this.directory, imagePath);
            if (isInsideDirectory(new File(this.directory), file)) {
                file.delete();
            }
        }
    }

    /**
     * Compares canonical paths with a trailing separator, so a base of /data/app_msg does not
     * accept /data/app_msg2/a.png. An IOException while resolving counts as outside.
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
}
