package unnamed;

/**
 * Listener of an AdLoader: load results, and notices aimed at one ad's target.
 */
public interface AdLifecycle {
    void onNotify(Object target);

    void onAdsLoaded();

    void onAdsLoadFailed();
}
