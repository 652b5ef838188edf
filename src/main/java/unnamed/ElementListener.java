/*
 * Forwards data-source load and append results to the owning ChannelBase. onAppended drops the
 * hasMore flag, so the owner sees only the success flag and the page.
 */
package unnamed;

final class ElementListener extends ChannelListener {
    private final ChannelBase owner;

    ElementListener(ChannelBase owner) {
        this.owner = owner;
    }

    @Override
    public final void onLoaded(boolean success, ChannelPage page) {
        owner.onLoaded(success, page);
    }

    @Override
    public final void onAppended(boolean success, boolean hasMore, ChannelPage page) {
        owner.onAppended(success, page);
    }
}
