/*
 * Settings section kinds; getSectionType maps an index to its constant.
 */
package unnamed;

public enum SectionType {
    BASIC,
    ADVANCED,
    HELP;

    public static SectionType getSectionType(int index) {
        SectionType[] sectionTypes = values();
        // Out-of-range indexes, e.g. -1 or 3, return null instead of throwing.
        return (index < 0 || index >= sectionTypes.length) ? null : sectionTypes[index];
    }
}
