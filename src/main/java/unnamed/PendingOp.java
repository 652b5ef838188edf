/*
 * A queued add that flushPending replays, with parentTitle used as the fallback title.
 */
package unnamed;

final class PendingOp {
    String parentTitle;
    String title;
    String url;
}
