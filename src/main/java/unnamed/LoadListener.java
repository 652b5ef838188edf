package unnamed;

/**
 * Told when a load starts and when it ends; status 0 means it succeeded.
 */
interface LoadListener {
    void onLoadStarted();

    void onLoadFinished(int status);
}
