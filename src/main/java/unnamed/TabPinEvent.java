/*
 * Tab event with a pinned flag that this constructor always sets to false.
 */
package unnamed;

public class TabPinEvent extends TabHolder2 {

    public final boolean pinned;

    public TabPinEvent(Tab tab) {
        super(tab);
        this.pinned = false;
    }
}
