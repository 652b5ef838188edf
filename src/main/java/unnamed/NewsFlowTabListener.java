/*
 * Tab-strip selection handler that tells the page at the chosen position it has been shown; a
 * position without a page is ignored.
 */
package unnamed;

final class NewsFlowTabListener implements TabSelectListener {
    final NewsFlowView owner;

    NewsFlowTabListener(NewsFlowView view) {
        owner = view;
    }

    @Override
    public final void onTabSelected(int position) {
        NewsFlowPage page = owner.adapter.getItem(position);
        if (page != null) {
            page.onShown();
        }
    }
}
