package unnamed;

/**
 * A {@link BaseRunnable} implementation dedicated at refreshing the top URLs.
 */
public final class TopUrlsRefreshRunnable extends BaseRunnable {

    /**
     * Creates an instance of this class with the specified manager and
     * callback.
     *
     * @param topUrls   The manager that requested this
     *                  instance
     * @param callback  The callback passed to the base runnable
     */
    public TopUrlsRefreshRunnable(TopUrlsManager topUrls, RunnableCallback callback) {
        super(callback);
        this.topUrls = topUrls;
    }
    final TopUrlsManager topUrls;

    @Override
    public final void run() {
        // Creates a new task on each run, because an AsyncTask instance can execute only once.
        new TopUrlsLoadTask(topUrls).execute();
    }
}
