package unnamed;

import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * The page's pending file-upload request: the callback that receives the chosen files.
 */
public final class DialogArgs {
    final ValueCallback<Uri[]> callback;

    public DialogArgs(ValueCallback<Uri[]> callback) {
        this.callback = callback;
    }

    /**
     * Answers the page; null means nothing was chosen.
     */
    final void deliver(Uri[] files) {
        callback.onReceiveValue(files);
    }
}
