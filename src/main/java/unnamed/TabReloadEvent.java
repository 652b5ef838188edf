/*
 * Tab event marking a reload; it carries only the tab.
 */
package unnamed;

public class TabReloadEvent extends TabHolder2 {
    public TabReloadEvent(Tab tab) {
        super(tab);
    }
}
