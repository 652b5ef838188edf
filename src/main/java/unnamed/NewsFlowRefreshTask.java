/*
 * Runnable that reapplies selection flags so only the view's current page is marked selected.
 */
package unnamed;

public final class NewsFlowRefreshTask implements Runnable {
    final NewsFlowView owner;

    public NewsFlowRefreshTask(NewsFlowView view) {
        owner = view;
    }

    @Override
    public final void run() {
        owner.selectPage(owner.getCurrentItem());
    }
}
