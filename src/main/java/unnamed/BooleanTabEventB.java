/*
 * Tab event carrying a single muted flag, fixed at construction.
 */
package unnamed;

public class BooleanTabEventB extends TabHolder2 {
    public final boolean muted;

    public BooleanTabEventB(Tab tab, boolean muted) {
        super(tab);
        this.muted = muted;
    }
}
