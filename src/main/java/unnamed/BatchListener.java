package unnamed;

/**
 * Hears when PushedFavoriteManager starts and ends a batch of favorite changes; nested batches
 * give one start and one end. SpeedDialAdapter unloads its views at the start and refreshes them
 * at the end.
 */
public interface BatchListener {
    void onBatchStart();

    void onBatchEnd();
}
