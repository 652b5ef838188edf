/*
 * Bus event carrying a number of newly blocked ads to add.
 */
package unnamed;

public class BlockedCountEvent {
    long count;

    public BlockedCountEvent(long count) {
        this.count = count;
    }
}
