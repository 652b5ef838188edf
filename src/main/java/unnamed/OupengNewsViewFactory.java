/*
 * Holds one MeituHeaderItem and returns a new MeituHeaderCard for it on each createViewBinder
 * call.
 */
package unnamed;

public final class OupengNewsViewFactory implements FlowViewFactory {
    private MeituHeaderItem item;

    public OupengNewsViewFactory(MeituHeaderItem item) {
        this.item = item;
    }

    @Override
    public final FlowItemBinder createViewBinder() {
        return new MeituHeaderCard(this.item);
    }
}
