/*
 * Tab event carrying whether the tab gained or lost focus.
 */
package unnamed;

public class TabFocusEvent extends TabHolder2 {
    public final boolean focused;

    public TabFocusEvent(Tab tab, boolean focused) {
        super(tab);
        this.focused = focused;
    }
}
