/*
 * Stands in for a NewsFlowChannelObserver while a HistoryCard binds its child cards, passing most
 * calls straight to the wrapped observer. Its one change is in setScrollOffset. There it records
 * the child that asked for an offset in the card's selectedItems, then reports the card's own list
 * position instead of the child's index.
 */
package unnamed;

final class HistoryCallbackWrapper implements NewsFlowChannelObserver {
    final HistoryCard card;
    private NewsFlowChannelObserver delegate;
    private int position;

    HistoryCallbackWrapper(HistoryCard historyCard, NewsFlowChannelObserver newsFlowChannelObserver, int i) {
        this.card = historyCard;
        this.delegate = newsFlowChannelObserver;
        this.position = i;
    }

    @Override
    public final void show() {
        this.delegate.show();
    }

    @Override
    public final Channel getChannel() {
        return this.delegate.getChannel();
    }

    @Override
    public final void setSelectedIndex(int i) {
    }

    @Override
    public final void bindData(FlowItem item) {
        this.delegate.bindData(item);
    }

    @Override
    public final void register(Object obj) {
        this.delegate.register((PresenterView) obj);
    }

    @Override
    public final void setTitle(String str) {
        this.delegate.setTitle(str);
    }

    @Override
    public final void hide() {
        this.delegate.hide();
    }

    /**
     * Example: inside a card at position 7, a child calls setScrollOffset(2); items[2] is queued
     * for re-binding and the delegate receives 7. Indices outside items are only forwarded.
     */
    @Override
    public final void setScrollOffset(int i) {
        if (i >= 0 && i < this.card.items.size()) {
            this.card.selectedItems.add(this.card.items.get(i));
        }
        this.delegate.setScrollOffset(this.position);
    }

    @Override
    public final void unregister(Object obj) {
        this.delegate.unregister((PresenterView) obj);
    }

    @Override
    public final void setSubtitle(String str) {
    }
}
