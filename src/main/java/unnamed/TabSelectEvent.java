/*
 * Tab event marking a selection; it carries only the tab.
 */
package unnamed;

public class TabSelectEvent extends TabHolder2 {

    public TabSelectEvent(Tab tab) {
        super(tab);
    }
}
