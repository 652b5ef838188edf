/*
 * Holds one NewContentRefreshTipFlowItem and returns a new NewContentBannerCard for it on each
 * createViewBinder call.
 */
package unnamed;

public final class NewContentRefreshTipViewFactory implements FlowViewFactory {
    private NewContentRefreshTipFlowItem item;

    public NewContentRefreshTipViewFactory(NewContentRefreshTipFlowItem item) {
        this.item = item;
    }

    @Override
    public final FlowItemBinder createViewBinder() {
        return new NewContentBannerCard(this.item);
    }
}
