/*
 * Outcome states of an unpack; LzmaUnpacker counts only SUCCESSFUL as success.
 */
package unnamed;

public enum UnpackStatus {
    SUCCESSFUL,
    FAILED,
    UNFINISHED
}
