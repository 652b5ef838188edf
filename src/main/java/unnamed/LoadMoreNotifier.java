/*
 * A Runnable, posted by PagedChannel.notifyLoadMore, that calls onAppended on every registered
 * listener. The second argument is hasMore, which the constructor sets to true, so it is always
 * true.
 */
package unnamed;

final class LoadMoreNotifier implements Runnable {
    final PagedChannel channel;
    final ResultCode result;
    final boolean hasMore;
    final ChannelPage page;

    LoadMoreNotifier(PagedChannel channel, ResultCode result, ChannelPage page) {
        this.channel = channel;
        this.result = result;
        this.hasMore = true;
        this.page = page;
    }

    @Override
    public final void run() {
        PagedChannel channel = this.channel;
        // Only SUCCESS counts as success; NO_NETWORK, HTTP_ERROR and INTERNAL_ERROR all become
        // false.
        boolean z = this.result == ResultCode.SUCCESS;
        boolean z2 = this.hasMore;
        ChannelPage channelPage = this.page;
        for (ChannelListener listener : channel.listeners) {
            listener.onAppended(z, z2, channelPage);
        }
    }
}
