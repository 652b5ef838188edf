/*
 * Declares a single getCount method that reports a number of items.
 */
package unnamed;

public interface PageCounter {
    int getCount();
}
