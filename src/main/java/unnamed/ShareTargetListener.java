package unnamed;

/**
 * Told which target the user shared to.
 */
public interface ShareTargetListener {
    void recordUsage(ShareTarget shareTarget);
}
