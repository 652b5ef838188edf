package unnamed;

import android.util.Log;

import java.io.File;

final class ImageDownloadCallback extends aao {
    final String imageKey;
    final boolean[] success;
    final MessageManager2 manager;

    ImageDownloadCallback(MessageManager2 manager, File file, String imageKey, boolean[] success) {
        super(file);
        this.manager = manager;
        this.imageKey = imageKey;
        this.success = success;
    }

    @Override
    public final void a(File file) {
        Log.e("MessageParser", "download message image ok" + this.imageKey);
        this.success[0] = true;
    }

    @Override
    public final void a(Throwable th) {
        Log.e("MessageParser", "download message image fail: " + this.imageKey + " : " + th);
        this.success[0] = false;
    }
}
