/*
 * Positions below itemCount() go to the wrapped adapter and the emptyFooterCount positions after
 * them are filler rows, and each method splits on that boundary. Footers get one view type past
 * the wrapped adapter's types, so the list only recycles footers into footers.
 */
package unnamed;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.opera.android.custom_views.OperaListView;

/**
 * Wraps the adapter of an OperaListView and appends emptyFooterCount blank rows, each one footer
 * height tall, so a short list still fills the screen. The list's observer is kept so the list can
 * be told when that count changes.
 */
public final class FooterAdapter implements ListAdapter {
    private final OperaListView listView;
    public final ListAdapter wrappedAdapter;
    public int emptyFooterCount;
    public DataSetObserver observer;

    public FooterAdapter(OperaListView listView, ListAdapter wrappedAdapter) {
        this.listView = listView;
        this.wrappedAdapter = wrappedAdapter;
    }

    /**
     * A null wrapped adapter counts as empty, leaving only footer rows.
     */
    private int itemCount() {
        return this.wrappedAdapter != null ? this.wrappedAdapter.getCount() : 0;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Only the latest observer is kept.
        this.observer = observer;
        if (this.wrappedAdapter != null) {
            this.wrappedAdapter.registerDataSetObserver(observer);
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Cleared only when it is the stored one, so removing a different observer leaves it in
        // place.
        if (this.observer == observer) {
            this.observer = null;
        }
        if (this.wrappedAdapter != null) {
            this.wrappedAdapter.unregisterDataSetObserver(observer);
        }
    }

    @Override
    public int getCount() {
        // With 3 items and 2 footers this gives 5; positions 3 and 4 are blank.
        return itemCount() + this.emptyFooterCount;
    }

    @Override
    public Object getItem(int position) {
        // Footer positions have no item: null here and id -1 below.
        return position < itemCount() ? this.wrappedAdapter.getItem(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position < itemCount() ? this.wrappedAdapter.getItemId(position) : -1L;
    }

    @Override
    public boolean hasStableIds() {
        return this.wrappedAdapter != null && this.wrappedAdapter.hasStableIds();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < itemCount()) {
            return this.wrappedAdapter.getView(position, convertView, parent);
        }
        // A convertView here is a recycled footer, already sized; the height is set only when a
        // footer view is first made.
        View footer = convertView;
        if (footer == null) {
            footer = new View(parent.getContext());
            footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, OperaListView.getFooterHeight(this.listView)));
        }
        return footer;
    }

    @Override
    public int getItemViewType(int position) {
        // The footers get one view type of their own, after the wrapped adapter's types.
        return position < itemCount() ? this.wrappedAdapter.getItemViewType(position) : getViewTypeCount() - 1;
    }

    @Override
    public int getViewTypeCount() {
        // If the wrapped adapter has types 0 and 1, the count is 3 and footers use type 2; with no
        // wrapped adapter the count is 1 and footers use type 0.
        return (this.wrappedAdapter != null ? this.wrappedAdapter.getViewTypeCount() : 0) + 1;
    }

    @Override
    public boolean isEmpty() {
        // Footers are ignored, so a list holding only filler still reports empty.
        return itemCount() == 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Any footer makes this false, so the list asks isEnabled row by row.
        return this.emptyFooterCount == 0 && (this.wrappedAdapter == null || this.wrappedAdapter.areAllItemsEnabled());
    }

    @Override
    public boolean isEnabled(int position) {
        // Footer rows are disabled, so taps on them are not item clicks.
        return position < itemCount() && this.wrappedAdapter.isEnabled(position);
    }
}
