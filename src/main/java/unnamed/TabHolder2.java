/*
 * Base for the tab events: holds the tab concerned, set once and final.
 */
package unnamed;

public class TabHolder2 {

    public final Tab tab;

    public TabHolder2(Tab tab) {
        this.tab = tab;
    }

}
