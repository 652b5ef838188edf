/*
 * Stateless factory that returns a new MeituDummyBinder on every createViewBinder call.
 */
package unnamed;

public final class PlaceholderViewFactory implements FlowViewFactory {
    @Override
    public final FlowItemBinder createViewBinder() {
        return new MeituDummyBinder();
    }
}
