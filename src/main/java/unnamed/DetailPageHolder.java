/*
 * Page object for one detail page, linking the fragment, the page view and its ContentItem;
 * DetailPagerAdapter clears view and item when the page is destroyed.
 */
package unnamed;

import android.view.View;

final class DetailPageHolder {
    final JokeDetailFragment fragment;
    public ContentItem item;
    public View view;

    public DetailPageHolder(JokeDetailFragment fragment, View view, ContentItem item) {
        this.fragment = fragment;
        this.view = view;
        this.item = item;
    }
}
