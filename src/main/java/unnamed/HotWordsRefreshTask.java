/*
 * Runnable that notifies the search resources provider and then posts a HotWordsChangedEvent.
 */
package unnamed;

import com.opera.android.search.SearchResourcesProvider;

public final class HotWordsRefreshTask implements Runnable {

    @Override
    public final void run() {
        SearchResourcesProvider.onSearchHotWordsChanged();
        EventBus.post(new HotWordsChangedEvent());
    }
}
