/*
 * Holds one CardFlowItem and returns a new CardViewBinder for it on each createViewBinder call.
 */
package unnamed;

public final class CardViewFactory implements FlowViewFactory {
    private CardFlowItem item;

    public CardViewFactory(CardFlowItem item) {
        this.item = item;
    }

    @Override
    public final FlowItemBinder createViewBinder() {
        return new CardViewBinder(this.item);
    }
}
