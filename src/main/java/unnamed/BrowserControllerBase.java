package unnamed;

/**
 * The engine-side view of one tab: navigation, history, find in page, text zoom, page settings
 * and life cycle. BrowserController adds the input and placement calls.
 */
public interface BrowserControllerBase {
    /**
     * The history to save; never empty (the current page stands in for an empty list).
     */
    ExtendedHandler getSavableHistory();

    void refreshHistoryEntry();

    String getCurrentUrl();

    int getVisibleHeight();

    boolean isPageAtEnd();

    void pause();

    boolean isHistoryEmpty();

    int getFontSize();

    boolean isPersistent();

    /**
     * Moves step entries through history; negative goes back.
     */
    void navigate(int step);

    /**
     * Captures the page for the tab menu after a short delay; inset is cropped from the top.
     */
    void loadDelayed(LoadCallback callback, LoadOption option, int inset, LoadFlags flags);

    void restoreHistory(ExtendedHandler history);

    void addJsBridge(Object bridge, String name);

    void executeScript(String script);

    void loadUrl(String url, OpenSource source);

    void loadUrl(String url, OpenSource source, String referrer);

    boolean isTrackingEnabled();

    boolean tryScroll(boolean horizontal, boolean forward, boolean byPage);

    HistoryList getHistory();

    boolean addBookmark(String title);

    void goBack();

    void findText(String word);

    void setNightMode(boolean nightMode);

    boolean canGoBack();

    void setRequestedOrientation(int orientation);

    void setTouchLocked(boolean locked);

    boolean canGoForward();

    void setNavigationLocked(boolean locked);

    void reload();

    void changeTextZoom(boolean increase);

    /**
     * Takes the queued delayed capture out of the queue and returns it, or null.
     */
    Runnable cancelPendingLoad();

    void setOverScrollEnabled(boolean enabled);

    void setNightModeSupported(boolean supported);

    boolean isSavedPage();

    void destroy();

    void findNext();

    void findPrevious();

    void clearFind();

    void onHide();

    void onShow();

    void onAttach();

    void onDetach();

    BrowserEngine getType();

    void refreshSettings();

    void onClose();

    boolean isZoomable();

    int getBottomInset();

    boolean supportsFullscreen();

    void onDestroyView();

    /**
     * Hides the forward entries from history until the user navigates elsewhere.
     */
    void saveForwardState();
}
