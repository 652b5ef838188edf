package unnamed;

import android.util.Log;

final class MessageRetrieveHandler extends abd {
    final MessageRetrieveTask task;

    MessageRetrieveHandler(MessageRetrieveTask task, String charsetName) {
        super(charsetName);
        this.task = task;
    }

    @Override
    public final void a(int statusCode, String body) {
        this.task.controller.manager.setBatch(body);
        this.task.controller.manager.downloadImages();
    }

    @Override
    public final void a(int statusCode, Throwable th) {
        Log.e("MessageRetriever", "download message fail: " + statusCode + " : " + th);
    }
}
