/*
 * Base page callback whose methods do nothing, so subclasses override only what they need.
 */
package unnamed;

public class NewsFlowPageCallback {

    public void onPageStateChanged(NewsFlowPage newsFlowPage, boolean ready) {
    }

    public void onNewsModeChanged(boolean newsMode) {
    }
}
