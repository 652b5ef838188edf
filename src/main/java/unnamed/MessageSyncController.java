/*
 * Holds, for the whole process, the message manager, the running retrieve task and its completion
 * callback; MessageRetrieveTask reads these and clears the task and callback.
 */
package unnamed;

public final class MessageSyncController {
    private static MessageSyncController INSTANCE = new MessageSyncController();
    MessageRetrieveTask retrieveTask;
    public boolean retrieving;
    public MessageManager2 manager;
    Runnable callback;

    private MessageSyncController() {
    }

    public static MessageSyncController getInstance() {
        return INSTANCE;
    }

}
