/*
 * Holds one NewArriveTipFlowItem in a public field and returns a new NewContentTipCard for it on
 * each call.
 */
package unnamed;

public final class NewArriveTipViewFactory implements FlowViewFactory {
    public NewArriveTipFlowItem item;

    public NewArriveTipViewFactory(NewArriveTipFlowItem item) {
        this.item = item;
    }

    @Override
    public final FlowItemBinder createViewBinder() {
        return new NewContentTipCard(this.item);
    }
}
