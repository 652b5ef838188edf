/*
 * Receives a header scroll offset in pixels, along with two flags that are forwarded unchanged.
 */
package unnamed;

public interface OffsetChangeListener {
    void onOffsetChanged(final int p0, final boolean p1, final boolean p2);
}
