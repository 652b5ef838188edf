/*
 * Ad entry in the flow: it reports type AD, takes a fresh random UUID string as its id for each
 * instance, and hands itself to a new AdViewFactory on every createViewFactory call.
 */
package unnamed;

import java.util.UUID;

public final class AdFlowItem implements FlowItem {
    public AdCardController adData;
    private boolean visible;
    public String id = UUID.randomUUID().toString();

    @Override
    public final FlowItemType getType() {
        return FlowItemType.AD;
    }

    @Override
    public final boolean isVisible() {
        return this.visible;
    }

    @Override
    public final FlowViewFactory createViewFactory() {
        return new AdViewFactory(this);
    }
}
