/*
 * Stateless factory that returns a new FooterBinder on every createViewBinder call.
 */
package unnamed;

public final class ExtraViewFactory implements FlowViewFactory {
    @Override
    public final FlowItemBinder createViewBinder() {
        return new FooterBinder();
    }
}
