/*
 * Receives the result of one message image download into the file given at construction. It logs
 * the outcome with the image key and records success or failure in the first slot of a boolean
 * array shared with the caller.
 */
package unnamed;

import android.util.Log;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

final class ImageDownloadCallback extends FileAsyncHttpResponseHandler {
    final String imageKey;
    /**
     * This is a one-element array so the outcome can be seen by the code that created the
     * callback; only index 0 is written.
     */
    final boolean[] success;
    final MessageManager2 manager;

    ImageDownloadCallback(MessageManager2 manager, File file, String imageKey, boolean[] success) {
        super(file);
        this.manager = manager;
        this.imageKey = imageKey;
        this.success = success;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, File file) {
        Log.e("MessageParser", "download message image ok" + this.imageKey);
        this.success[0] = true;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable th, File file) {
        Log.e("MessageParser", "download message image fail: " + this.imageKey + " : " + th);
        this.success[0] = false;
    }
}
