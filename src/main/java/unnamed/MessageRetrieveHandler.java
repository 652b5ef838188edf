/*
 * Handles the HTTP response for a pending message set. A successful body goes to the shared
 * MessageManager2 as the new batch and image downloads start at once, while a failure is only
 * logged and leaves the current batch in place.
 */
package unnamed;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

final class MessageRetrieveHandler extends TextHttpResponseHandler {
    final MessageRetrieveTask task;

    MessageRetrieveHandler(MessageRetrieveTask task, String charsetName) {
        super(charsetName);
        this.task = task;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, String body) {
        this.task.controller.manager.setBatch(body);
        this.task.controller.manager.downloadImages();
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String body, Throwable th) {
        Log.e("MessageRetriever", "download message fail: " + statusCode + " : " + th);
    }
}
