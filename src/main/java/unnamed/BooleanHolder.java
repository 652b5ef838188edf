/*
 * A mutable box for one boolean, changed in place through its public field.
 */
package unnamed;

public class BooleanHolder {
    public boolean value;

    public BooleanHolder(boolean value) {
        this.value = value;
    }
}
