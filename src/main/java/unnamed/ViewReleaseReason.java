/*
 * The reason an adapter view is released. recycleView frees thumbnails only for
 * SCROLLED_OUT_OF_VIEW.
 */
package unnamed;

public enum ViewReleaseReason {
    UNKNOWN,
    SCROLLED_OUT_OF_VIEW
}
