/*
 * Receives suggestion strings for a query; the array may be empty.
 */
package unnamed;

public interface SearchCallback2 {
    public void onResults(String[] results);
}
