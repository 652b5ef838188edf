/*
 * Holds one JokeItem and returns a new JokeCard binder for it on each createViewBinder call.
 */
package unnamed;

public final class CustomItemViewFactory implements FlowViewFactory {
    private JokeItem item;

    public CustomItemViewFactory(JokeItem item) {
        this.item = item;
    }

    @Override
    public final FlowItemBinder createViewBinder() {
        return new JokeCard(this.item);
    }
}
