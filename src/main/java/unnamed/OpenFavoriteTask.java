package unnamed;

/**
 * Opens an activated favorite once the active tab's loading has been stopped.
 */
final class OpenFavoriteTask implements Runnable {
    private final MainEventHandler handler;
    private final LoadRequest request;

    OpenFavoriteTask(MainEventHandler handler, LoadRequest request) {
        this.handler = handler;
        this.request = request;
    }

    @Override
    public final void run() {
        this.handler.activity.handleFavoriteActivate(this.handler.activity.getOpenUrl(this.request.item), this.request.item);
    }
}
