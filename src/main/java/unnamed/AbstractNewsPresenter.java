/*
 * Connects a channel, returned by the subclass's getPlayer, to a RecyclerView. onResume builds the
 * view, adapter and scroll listener, starts the channel, and subscribes to the channel and the
 * event bus; onPause detaches these again. Most channel callbacks go through onPause2, which
 * rebuilds the adapter's binders from the channel's current item collection. Appended-page results
 * become a LoadState2 for the registered PresenterViews. recyclerView and adapter are created in
 * onResume, so methods that use them need onResume to have run first.
 */
package unnamed;

import android.content.Context;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

public abstract class AbstractNewsPresenter implements MediaPlaybackListener, NewsFlowPanel {
    Context context;
    Channel dataSource;
    /**
     * PresenterViews that receive load state, loading indicator and visibility calls.
     */
    ListenerList<PresenterView> listeners;
    /**
     * Last loading flag seen by PresenterScrollListener, so only changes are forwarded.
     */
    boolean loadingMore;

    CardListAdapter adapter;
    /**
     * One instance reused across resumes, so onPause removes the same object that onResume added.
     */
    private ScrollListener3 scrollListener = new PresenterScrollListener(this);

    PagedRecyclerView recyclerView;
    private PresenterEventSubscriber eventSubscriber;
    /**
     * FeedDelegate handed to every CardListAdapter created in onResume.
     */
    private NewsFlowChannelObserver adapterFactory;

    public AbstractNewsPresenter(Context context, Channel dataSource, FeedListener feedListener) {
        this.context = context;
        this.dataSource = dataSource;
        this.listeners = new ListenerList<PresenterView>();
        this.adapterFactory = new FeedDelegate(this, this.dataSource, feedListener);
        this.eventSubscriber = new PresenterEventSubscriber(this);
    }


    @Override
    public final void onPlay() {
    }

    @Override
    public final void onProgress(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public final void restoreState(Parcelable state) {
        // recyclerView is assigned only in onResume, so state can be restored only after it.
        recyclerView.onRestoreInstanceState(state);
    }

    @Override
    public final void unregister(Object listener) {
        listeners.unregister((PresenterView) listener);
    }

    @Override
    public final void setNewsMode(boolean smooth) {
        // Acts only when isNewsMode is false. The smooth path needs smooth set and a
        // layout-manager value of at most 10; otherwise it jumps to the top.
        boolean news = isNewsMode();
        if (!news) {
            this.recyclerView.stopScroll();
            // Example: first visible position 8 with smooth true scrolls smoothly to the top;
            // position 25, or smooth false, jumps straight there.
            if (((LinearLayoutManager) this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition() <= 10 && smooth) {
                // smooth scroll to the top
                RecyclerView view = this.recyclerView;
                if (view.getLayoutManager() == null) {
                    Log.e("RecyclerView",
                            "Cannot smooth scroll without a LayoutManager set. Call setLayoutManager with a non-null argument.");
                } else {
                    view.smoothScrollToPosition(0);
                }
            } else {
                this.recyclerView.scrollToPosition(0);
            }
        }
    }

    @Override
    public final void onStateChanged(boolean success, ChannelPage page) {
        onPause2();
        if (success) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onPause2() {
        // Rebuilds the binders from scratch: one per item plus a trailing footer binder.
        // Example: 10 items give 11 binders.
        CardListAdapter adapter = this.adapter;
        // getCurrentChannel returns items3 once the channel holds items, otherwise its placeholder
        // items, so placeholders show until data arrives.
        ItemCollection source = getPlayer().getCurrentChannel();
        adapter.items.clear();
        for (int i = 0; i < source.size(); i++) {
            adapter.items.add(((FlowItem) source.get(i)).createViewFactory().createViewBinder());
        }
        // The footer binder is always last, so adapter index i matches channel item i.
        adapter.items.add(new ExtraViewFactory().createViewBinder());
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onBuffer(int index) {
        CardListAdapter adapter = this.adapter;
        if (adapter.items != null && adapter.items.size() > index) {
            adapter.items.remove(index);
            adapter.notifyItemRemoved(index);
        }
    }

    @Override
    public final void register(Object listener) {
        listeners.register((PresenterView) listener);
    }

    @Override
    public final void onItemChanged(boolean success, ChannelPage page) {
        onPause2();
        LoadState2 state = success ? (!page.isEmpty() ? LoadState2.NORMAL : LoadState2.NO_MORE) : LoadState2.ERROR;
        listeners.forEachListener(new LoadStateCallback(this, state));
    }

    @Override
    public void onResume() {
        this.recyclerView = new PagedRecyclerView(context);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        this.recyclerView.setItemAnimator(null);
        this.adapter = new CardListAdapter(context, adapterFactory);
        this.recyclerView.setAdapter(adapter);
        this.recyclerView.addOnScrollListener(scrollListener);
        this.getPlayer().play();
        this.getPlayer().addListener(this);
        this.onPause2();
        EventBus.register(this.eventSubscriber);
    }

    @Override
    public void onPause() {
        EventBus.unregister(this.eventSubscriber);
        this.getPlayer().removeListener(this);
        this.getPlayer().pause();
        this.recyclerView.removeOnScrollListener(scrollListener);
        this.recyclerView.setAdapter(null);
        adapter.items.clear();
    }

    @Override
    public final RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public final Parcelable saveState() {
        return recyclerView.onSaveInstanceState();
    }

    @Override
    public final boolean isNewsMode() {
        final LinearLayoutManager layoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
        return layoutManager.findFirstCompletelyVisibleItemPosition() == 0;
    }

}
