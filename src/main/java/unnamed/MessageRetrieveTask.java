/*
 * Runs in the background to fetch the message set named by the pending message id, then delivers
 * whatever batch the manager holds. It reaches the manager, its own slot and the completion
 * callback through MessageSyncController. When it finishes it clears the slot and runs and drops
 * the callback, so a callback must be set before each execution.
 */
package unnamed;

import android.os.AsyncTask;

final class MessageRetrieveTask extends AsyncTask {
    final MessageSyncController controller;

    private MessageRetrieveTask(MessageSyncController controller) {
        this.controller = controller;
    }

    MessageRetrieveTask(MessageSyncController controller, byte b) {
        this(controller);
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        int pendingMessageId = this.controller.manager.getPendingMessageId();
        // An id of 0 means nothing is pending and no request is made; otherwise the URL is the
        // server root plus the id and ".json", for example 42.json.
        if (pendingMessageId != 0) {
            StringBuilder urlBuilder = new StringBuilder().append(this.controller.manager.settings.isUserTestServer() ? "http://test-messages.example/" : "http://messages.example/");
            PushedContentRequester.fetch(urlBuilder.append(pendingMessageId).append(".json").toString(), new MessageRetrieveHandler(this, "UTF-8"));
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object o) {
        this.controller.manager.deliverMessages();
        this.controller.retrieveTask = null;
        this.controller.callback.run();
        this.controller.callback = null;
    }
}
