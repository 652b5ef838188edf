/*
 * Pager adapter over a list of NewsFlowPage objects. createView prepares the page at a position,
 * applies the config's news mode to pages that are NewsModeFrame, and tags the page's view with
 * the page so destroyView can release it. setItems replaces the list and marks only the first page
 * visible. A Runnable placed in pendingAction runs once, after the next finishUpdate, and is then
 * cleared.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class CardPagerAdapter extends ItemPagerAdapter {
    private Context context;
    private NewsFlowView config;
    public Runnable pendingAction;
    volatile List<NewsFlowPage> items;

    @Override
    final void destroyView(final View view) {
        ((NewsFlowPage) view.getTag()).release();
    }

    @Override
    public final void finishUpdate(final ViewGroup viewGroup) {
        super.finishUpdate(viewGroup);
        // Runs only after super.finishUpdate has returned, and at most once per assignment.
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final CharSequence getPageTitle(final int n) {
        return getItem(n).getChannelId();
    }

    public CardPagerAdapter(final Context context, final NewsFlowView config) {
        this.context = context;
        items = new ArrayList<NewsFlowPage>();
        this.config = config;
    }

    public final void setItems(final List<NewsFlowPage> list) {
        items.clear();
        items.addAll(list);
        // Example: with three pages, page 0 is set visible and pages 1 and 2 invisible.
        for (int i = 0; i < list.size(); ++i) {
            list.get(i).setViewVisible(i == 0);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public final boolean isViewFromObject(final View view, final Object o) {
        // A match requires the page object to be the view itself.
        return view == o;
    }

    @Override
    final View createView(final int n) {
        final NewsFlowPage newsFlowPage = items.get(n);
        newsFlowPage.prepare();
        if (newsFlowPage instanceof NewsModeFrame) {
            ((NewsModeFrame) newsFlowPage).setNewsMode(config.newsMode);
        }
        final View[] array = {newsFlowPage.getView()};
        // The tag lets destroyView find the page that owns this view.
        array[0].setTag(newsFlowPage);
        return array[0];
    }

    public final NewsFlowPage getItem(final int n) {
        return items.get(n);
    }
}
