/*
 * Callback contract with two argument-less methods, update and reset.
 */
package unnamed;

public interface LayoutCallback {

    void update();

    void reset();

}
