/*
 * Tab event marking a close; it carries only the tab.
 */
package unnamed;

public class TabCloseEvent extends TabHolder2 {
    public TabCloseEvent(Tab tab) {
        super(tab);
    }
}
