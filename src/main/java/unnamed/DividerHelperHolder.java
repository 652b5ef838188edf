/*
 * Holds the DividerHelper instance that DividerDecoration reads; needsSeparator itself is static.
 */
package unnamed;

final class DividerHelperHolder {
    DividerHelper helper;

    public DividerHelperHolder(DividerHelper helper) {
        this.helper = helper;
    }
}
