package unnamed;

/**
 * Receives the capture of a tab's page once a load request finishes. The result is null when
 * nothing could be captured.
 */
public interface LoadCallback {
    void onResult(PageLoadResult result);
}
