/*
 * Mutable int wrapper; value is public and may change after construction.
 */
package unnamed;

public class IntBox {
    public IntBox(int va) {
        value = va;
    }

    public int value;
}
