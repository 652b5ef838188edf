/*
 * Sync item carrying typed text and a hit count.
 */
package unnamed;

final class TypedContentItem extends SyncItem {
    String content;
    int hits;
}
