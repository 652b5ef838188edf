package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.opera.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of the downloads screen: a title (tapping it collapses or expands the section), a
 * hint line that subclasses may show (R.id.downloading_hint), and one row per download.
 * Subclasses choose the downloads and the adapter that draws them.
 */
public abstract class DownloadsSectionView extends LinearLayout implements View.OnClickListener {
    protected final List<DownloadItem> items = new ArrayList<DownloadItem>();
    /* Number of items, for the title */
    protected int count;
    private final SectionAdapter adapter;
    private final TextView titleView;
    private final LinearLayout itemContainer;
    private SectionListener listener;
    private boolean collapsed;

    public DownloadsSectionView(Context context) {
        this(context, null);
    }

    public DownloadsSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        titleView = new TextView(context);
        titleView.setOnClickListener(this);
        addView(titleView);

        TextView hint = new TextView(context);
        hint.setId(R.id.downloading_hint);
        hint.setVisibility(GONE);
        addView(hint);

        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(VERTICAL);
        addView(itemContainer);

        adapter = createAdapter(context);
        adapter.section = this;
        reload();
    }

    protected abstract SectionAdapter createAdapter(Context context);

    /** Adds this section's downloads to items. */
    protected abstract void loadItems();

    protected abstract String getTitle();

    /** Reads the downloads again and redraws the section. */
    public final void reload() {
        items.clear();
        loadItems();
        count = items.size();
        titleView.setText(getTitle());
        adapter.setItems(items);
        redraw();
        if (listener != null) {
            listener.onSectionChanged(this);
        }
    }

    private void redraw() {
        itemContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            itemContainer.addView(adapter.getView(i, null, itemContainer));
        }
    }

    final void onSelectionChanged() {
        if (listener != null) {
            listener.onSectionChanged(this);
        }
    }

    @Override
    public void onClick(View view) {
        setCollapsed(!collapsed);
    }

    protected void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
        itemContainer.setVisibility(collapsed ? GONE : VISIBLE);
    }

    public final void setSectionListener(SectionListener listener) {
        this.listener = listener;
    }

    public final boolean isEmpty() {
        return items.isEmpty();
    }

    /** Shows or hides the check boxes; leaving edit mode clears the selection. */
    public final void setEditMode(boolean editMode) {
        adapter.editMode = editMode;
        if (!editMode) {
            adapter.selected.clear();
        }
        redraw();
    }

    public final int getItemCount() {
        return count;
    }

    public final void setSelectAll(boolean select) {
        adapter.selected.clear();
        if (select) {
            adapter.selected.addAll(items);
        }
        redraw();
        onSelectionChanged();
    }

    public final int getSelectedCount() {
        return adapter.selected.size();
    }

    public final List<DownloadItem> getSelectedItems() {
        return new ArrayList<DownloadItem>(adapter.selected);
    }
}
