/*
 * Stateless factory that returns a new DummyBinder on every createViewBinder call.
 */
package unnamed;

public final class DummyViewFactory implements FlowViewFactory {
    @Override
    public final FlowItemBinder createViewBinder() {
        return new DummyBinder();
    }
}
