package unnamed;

/**
 * One queued capture of a tab at tab menu size; the result goes to the callback.
 */
public final class TabLoadAction {
    public final Tab tab;
    public final LoadOption option;
    public final LoadCallback callback;
    public final LoadMode mode;

    public TabLoadAction(Tab tab, LoadOption option, LoadCallback callback, LoadMode mode) {
        this.tab = tab;
        this.option = option;
        this.callback = callback;
        this.mode = mode;
    }

    /**
     * Starts the capture; a Missing load of a tab that has a thumbnail answers null at once.
     */
    final void run() {
        if (mode == LoadMode.Missing && tab.getSecurityInfo() != null) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }
        tab.loadWithCallback(callback, option, 0);
    }
}
