package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The left screen of the start page (page id 4, the "leftscreen" of the server's start-page
 * policy): a scroll view with the weather card, left of the speed-dial and news page.
 */
public final class LeftScreenPage implements PageItem {
    private PageInfo scrollView;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        this.scrollView = (PageInfo) inflater.inflate(R.layout.leftscreen_page, parent, false);
        return this.scrollView;
    }

    @Override
    public final void onViewAttached(View view) {
    }

    @Override
    public final void onDetach() {
        this.scrollView = null;
    }

    @Override
    public final int getPageId() {
        return 4;
    }

    @Override
    public final String getTitle(Context context) {
        return context.getResources().getString(R.string.start_page_title);
    }

    @Override
    public final void onPageSelected(int position) {
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void setListener(OffsetChangeListener listener) {
    }

    @Override
    public final void onPageMoved(int oldPos, int newPos) {
    }

    @Override
    public final PageInfo getInfo() {
        return this.scrollView;
    }
}
