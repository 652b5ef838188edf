/*
 * Tells section header entries apart from item entries in history lists.
 */
package unnamed;

enum EntryKind {
    SECTION,
    ITEM
}
