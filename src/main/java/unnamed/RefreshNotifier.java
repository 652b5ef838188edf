/*
 * A Runnable, posted by PagedChannel.notifyResult, that calls onLoaded on every listener with the
 * page and a flag that is true only for SUCCESS.
 */
package unnamed;

final class RefreshNotifier implements Runnable {
    final PagedChannel channel;
    final ResultCode result;
    final ChannelPage page;

    RefreshNotifier(PagedChannel channel, ResultCode result, ChannelPage page) {
        this.channel = channel;
        this.result = result;
        this.page = page;
    }

    @Override
    public final void run() {
        PagedChannel channel = this.channel;
        boolean z = this.result == ResultCode.SUCCESS;
        ChannelPage channelPage = this.page;
        for (ChannelListener listener : channel.listeners) {
            listener.onLoaded(z, channelPage);
        }
    }
}
