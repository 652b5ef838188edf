/*
 * Tab event marking a move; it carries only the tab.
 */
package unnamed;

public final class TabMoveEvent extends TabHolder2 {
    public TabMoveEvent(Tab tab) {
        super(tab);
    }
}
