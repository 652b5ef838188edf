/*
 * Tab event carrying a single enabled flag, fixed at construction.
 */
package unnamed;

public class BooleanTabEvent extends TabHolder2 {

    public final boolean enabled;

    public BooleanTabEvent(Tab tab, boolean enabled) {
        super(tab);
        this.enabled = enabled;
    }
}
