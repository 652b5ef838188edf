package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Builds the rows of a downloads section: the file name and a status line, with a check box in
 * edit mode. A tap selects the row in edit mode and otherwise acts on the download.
 */
public abstract class SectionAdapter extends BaseAdapter {
    protected final Context context;
    private final List<DownloadItem> items = new ArrayList<DownloadItem>();
    final Set<DownloadItem> selected = new HashSet<DownloadItem>();
    boolean editMode;
    /* The section showing the rows; told when the selection changes */
    DownloadsSectionView section;

    protected SectionAdapter(Context context) {
        this.context = context;
    }

    /** The status line of a row. */
    protected abstract String describe(DownloadItem item);

    /** A tap on a row outside edit mode. */
    protected abstract void onItemClick(DownloadItem item);

    /** Replaces the rows; selected items that are gone are unselected. */
    final void setItems(List<DownloadItem> newItems) {
        items.clear();
        items.addAll(newItems);
        selected.retainAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final DownloadItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final DownloadItem item = items.get(position);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);

        final CheckBox checkBox = new CheckBox(context);
        checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        checkBox.setChecked(selected.contains(item));
        checkBox.setClickable(false);
        row.addView(checkBox);

        LinearLayout text = new LinearLayout(context);
        text.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(context);
        name.setText(item.file.getName());
        text.addView(name);
        TextView status = new TextView(context);
        status.setText(describe(item));
        text.addView(status);
        row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    if (!selected.remove(item)) {
                        selected.add(item);
                    }
                    checkBox.setChecked(selected.contains(item));
                    if (section != null) {
                        section.onSelectionChanged();
                    }
                } else {
                    onItemClick(item);
                }
            }
        });
        return row;
    }
}
