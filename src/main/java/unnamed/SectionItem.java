/*
 * Pairs a settings section type with the layout resource inflated for it.
 */
package unnamed;

final class SectionItem {
    SectionType type;
    int layoutResId;

    public SectionItem(SectionType type, int layoutResId) {
        this.type = type;
        this.layoutResId = layoutResId;
    }
}
