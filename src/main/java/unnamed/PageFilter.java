/*
 * The test findFirst applies to each leaf; the first true ends the search.
 */
package unnamed;

interface PageFilter {
    public boolean matches(DisplayItem item);
}
