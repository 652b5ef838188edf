package unnamed;

/**
 * A {@link ProgressListener} that forwards the byte counts to {@link TrafficStats}.
 */
public final class ProgressListenerImpl implements ProgressListener {

    /**
     * Forwards the byte counts.
     *
     * @param downloaded    First byte count
     * @param uploaded      Second byte count
     */
    @Override
    public final void onProgress(long downloaded, long uploaded) {
        // Argument order matters: the first count is passed as downloaded, the second as uploaded.
        TrafficStats.getInstance().addBytes(downloaded, uploaded);
    }
}
