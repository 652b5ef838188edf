/*
 * Decode progress of a ThumbnailEntry; only READY triggers listener callbacks.
 */
package unnamed;

public enum ThumbnailState {
    INITIAL,
    DECODING,
    READY
}
