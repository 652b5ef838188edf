/*
 * Runs a follow-up callback, but when MessageSyncController has a nonzero pending message id and
 * no retrieval task, it first starts a MessageRetrieveTask and stores the callback on the
 * controller instead of running it here.
 */
package unnamed;

import com.opera.android.pushsdk.PushService;

public final class PendingPingRunnable implements Runnable {
    final PushService service;
    final Runnable runnable;

    public PendingPingRunnable(final PushService service, final Runnable runnable) {
        this.service = service;
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        final MessageSyncController controller = MessageSyncController.getInstance();
        final Runnable callback = this.runnable;
        if (controller.retrieveTask == null && controller.manager.getPendingMessageId() != 0) {
            controller.callback = callback;
            controller.retrieveTask = new MessageRetrieveTask(controller, (byte)0);
            controller.retrieveTask.execute(new Void[0]);
        }
        else {
            // With nothing pending or a retrieval already running, the callback runs at once.
            callback.run();
        }
    }
}
