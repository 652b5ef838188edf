/*
 * Pager adapter for the joke detail screen, with one page per ContentItem in the fragment's items
 * list. instantiateItem picks a layout from the joke's view type, using a RecyclerView driven by
 * LongImageAdapter for images taller than 4096 pixels, and returns a DetailPageHolder as the page
 * object. destroyItem undoes this: it detaches the ad listener, clears GIFs, and frees the
 * long-image decoder and cache. setPrimaryItem acts only when the shown page changes, updating the
 * fragment's action menu, current joke id and ad binding, and the pager's first and last page
 * flags.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.opera.newsflow.custom_views.GifView;

final class DetailPagerAdapter extends PagerAdapter {
    final JokeDetailFragment fragment;
    private DetailPageHolder currentHolder;

    DetailPagerAdapter(JokeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getCount() {
        // There are zero pages while the fragment has no list.
        return fragment.items == null ? 0 : fragment.items.size();
    }

    @Override
    public final int getItemPosition(final Object object) {
        if (object instanceof DetailPageHolder) {
            final DetailPageHolder holder = (DetailPageHolder) object;
            for (int i = 0; i < fragment.items.size(); i++) {
                final ContentItem item = fragment.items.get(i);
                // Matches by identity or by equal joke id, so a page keeps its position after the
                // list is rebuilt with new ContentItem objects that hold the same joke; anything
                // else returns POSITION_NONE, which makes the pager destroy and recreate the page.
                if (item == holder.item || item.item.item.getId().equals
                        (holder.item.item.item.getId())) {
                    return i;
                }
            }
        }
        return POSITION_NONE;
    }

    @Override
    public final Object instantiateItem(final ViewGroup container, final int position) {
        final ContentItem contentItem = fragment.items.get(position);
        final View view;
        // Only view type 2 with a height above 4096 gets the strip-by-strip view; for example, a
        // height of 5000 goes here, while 4096 uses the simple image layout.
        if (contentItem.item.viewType == 2 && contentItem.item.item.getHeight() > 4096) {
            view = fragment.getActivity().getLayoutInflater().inflate(R.layout.jokedetail_item_long_image, null);
            final RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getActivity()));
            final LongImageAdapter adapter = new LongImageAdapter(fragment, contentItem.item);
            recyclerView.setAdapter(adapter);
            // Starts the background download and decode; until it finishes, the image rows show a
            // placeholder.
            adapter.startLoad();
        } else {
            // Type 1 gets the text layout, type 2 the simple image layout, and any other type the
            // GIF layout.
            if (contentItem.item.viewType == 1) {
                view = fragment.getActivity().getLayoutInflater().inflate(R.layout.jokedetail_item_simple_text, null);
            } else if (contentItem.item.viewType == 2) {
                view = fragment.getActivity().getLayoutInflater().inflate(R.layout.jokedetail_item_simple_image, null);
            } else {
                view = fragment.getActivity().getLayoutInflater().inflate(R.layout.jokedetail_item_simple_gif, null);
            }
            // In the simple layouts the fragment handles the vote and comment clicks; the
            // long-image layout sets its own listeners on each row.
            view.findViewById(R.id.vote_up).setOnClickListener(fragment);
            view.findViewById(R.id.vote_down).setOnClickListener(fragment);
            view.findViewById(R.id.comment).setOnClickListener(fragment);
            fragment.bindJoke(contentItem.item, view);
        }
        // The two -1 values are MATCH_PARENT for width and height.
        container.addView(view, -1, -1);
        fragment.showAdCard(contentItem, view);
        return new DetailPageHolder(fragment, view, contentItem);
    }

    @Override
    public final void destroyItem(final ViewGroup container, final int position, final Object
            object) {
        if (object instanceof DetailPageHolder) {
            final DetailPageHolder holder = (DetailPageHolder) object;
            // Detaching the listener stops ad updates from reaching a page that is being
            // destroyed.
            if (holder.item.request != null) {
                holder.item.request.setListener((ImageRequestListener) null);
                holder.item.request = null;
            }
            // Type 3 pages hold a GifView, which is cleared before the view is dropped.
            if (holder.item.item.viewType == 3) {
                final GifView gifView = (GifView) holder.view.findViewById(R.id.joke_gif);
                if (gifView != null) {
                    gifView.clear();
                }
            }
            // Only long-image pages are RecyclerViews; for them the load is cancelled, the region
            // decoder recycled and the cached strips evicted, which also clears each strip's held
            // flag.
            if (holder.view instanceof RecyclerView) {
                final RecyclerView recyclerView = (RecyclerView) holder.view;
                final LongImageAdapter adapter = (LongImageAdapter) recyclerView.getAdapter();
                adapter.cancelLoad();
                adapter.releaseDecoder();
                adapter.regionCache.cache.evictAll();
                adapter.regionCache = null;
                adapter.imageRequest = null;
                adapter.item = null;
            }
            container.removeView(holder.view);
            // With view nulled, isViewFromObject no longer matches this holder.
            holder.view = null;
            holder.item = null;
        }
    }

    @Override
    public final boolean isViewFromObject(final View view, final Object object) {
        return object instanceof DetailPageHolder && view == ((DetailPageHolder) object).view;
    }

    @Override
    public final void setPrimaryItem(final ViewGroup container, final int position, final Object
            object) {
        super.setPrimaryItem(container, position, object);
        final DetailPageHolder holder = (DetailPageHolder) object;
        // Acts only when the primary page changes, because the pager can call this repeatedly for
        // the same page.
        if (currentHolder != holder) {
            currentHolder = holder;
            // item is null once the page has been destroyed.
            if (holder.item != null) {
                fragment.createActionMenu(currentHolder);
                holder.item.item.onClick(fragment.getChannel());
                // LongImageAdapter compares this id with its own item to decide whether it may
                // replace the fragment's action menu.
                fragment.jokeId = holder.item.item.item.getId();
                View itemView = holder.view.findViewById(R.id.adview);
                // If the page has no ad view yet, showAdCard is asked again and its result is
                // used.
                if (itemView == null) {
                    itemView = fragment.showAdCard(holder.item, holder.view);
                }
                if (itemView != null && holder.item.request != null) {
                    holder.item.request.bindView(itemView, fragment.channelId, AdPlacement.DETAIL);
                }
            }
            // Example: with 5 pages, position 4 sets atLastPage, position 0 sets atFirstPage, and
            // positions 1 to 3 clear both; with one page, position 0 counts as last only, because
            // the last-page test comes first.
            if (position == fragment.pager.adapter.getCount() - 1) {
                fragment.pager.atLastPage = true;
                fragment.pager.atFirstPage = false;
            } else if (position == 0) {
                fragment.pager.atFirstPage = true;
                fragment.pager.atLastPage = false;
            } else {
                fragment.pager.atLastPage = false;
                fragment.pager.atFirstPage = false;
            }
        }
    }
}
