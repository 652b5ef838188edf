/*
 * Tab event marking an opened tab; it carries only the tab.
 */
package unnamed;

public class TabOpenEvent extends TabHolder2 {
    public TabOpenEvent(Tab tab) {
        super(tab);
    }
}
