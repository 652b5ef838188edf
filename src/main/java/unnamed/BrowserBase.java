package unnamed;

/**
 * Navigation and life-cycle commands of a tab; Tab adds its state and views.
 */
public interface BrowserBase {
    void navigateBy(int offset);

    void loadWithCallback(LoadCallback callback, LoadOption option, int inset, LoadFlags flags);

    void loadUrl(String url, OpenSource source);

    void openUrl(String url, OpenSource source, String referrer);

    boolean isActive();

    HistoryList getHistory();

    boolean handleUrl(String url);

    void goBack();

    void setEncoding(String encoding);

    boolean canGoForward();

    boolean canGoBackInTab();

    void stopLoading();

    void reload();

    /**
     * The queued delayed capture, taken out of the queue, or null.
     */
    Runnable getRunnable();

    boolean isReady();

    void pause();

    void resume();

    void hide();

    void show();

    void stopNavigation();

    void reloadIgnoreCache();

    BrowserEngine getEngine();

    void saveState();
}
