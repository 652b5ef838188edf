/*
 * Tab event marking a switch; it carries only the tab.
 */
package unnamed;

public class TabSwitchEvent extends TabHolder2 {
    public TabSwitchEvent(Tab tab) {
        super(tab);
    }
}
