/*
 * Card entry in the flow: the constructor stores the given UsageType and assigns a random UUID
 * string as the id, getType reports CARD, and each createViewFactory call returns a new
 * CardViewFactory bound to this item.
 */
package unnamed;

import java.util.UUID;

public final class CardFlowItem implements FlowItem {
    private boolean visible;
    public UsageType usageType;
    public String id;

    public CardFlowItem(UsageType usageType) {
        this.usageType = usageType;
        this.id = UUID.randomUUID().toString();
    }

    @Override
    public final FlowItemType getType() {
        return FlowItemType.CARD;
    }

    @Override
    public final boolean isVisible() {
        return this.visible;
    }

    @Override
    public final FlowViewFactory createViewFactory() {
        return new CardViewFactory(this);
    }
}
