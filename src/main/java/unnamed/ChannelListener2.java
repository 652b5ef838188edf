/*
 * Channel callbacks that clear the fragment's loading flag, rebuild its pages from the cache and
 * then unlock the pager: onLoaded clears pageLocked, and onAppended clears changeLocked.
 */
package unnamed;

final class ChannelListener2 extends ChannelListener {
    final JokeDetailFragment fragment;

    ChannelListener2(final JokeDetailFragment f) {
        fragment = f;
    }

    @Override
    public final void onLoaded(final boolean fromCache, final ChannelPage channelPage) {
        // Cleared first so PagerListener may ask for more again on the next settled scroll.
        fragment.loading = false;
        fragment.reloadItems();
        fragment.pager.pageLocked = false;
    }

    @Override
    public final void onAppended(final boolean fromCache, final boolean success, final ChannelPage channelPage) {
        fragment.loading = false;
        fragment.reloadItems();
        fragment.pager.changeLocked = false;
    }
}
