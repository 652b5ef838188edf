/*
 * Tab event marking the tab as hidden; it carries only the tab.
 */
package unnamed;

public class TabHideEvent extends TabHolder2 {
    public TabHideEvent(Tab tab) {
        super(tab);
    }
}
