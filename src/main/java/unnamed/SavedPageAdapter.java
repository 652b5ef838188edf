/*
 * Feeds saved-page entries to a list view. On construction it subscribes a listener on the event
 * bus's main thread, which swaps in the root folder's children whenever saved pages change.
 * getView binds either a folder row or a file row, reading edit mode and selection state from
 * SavedPageManager2.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.opera.android.custom_views.EditStateImageView;
import com.opera.android.savedpages.SavedPageItemView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class SavedPageAdapter extends BaseAdapter {

	List<SavedPage> items;
	/* Unregistered when the saved pages screen's view is destroyed */
	final SavedPageAdapterListener listener = new SavedPageAdapterListener(this);

	public SavedPageAdapter(List<SavedPage> items) {
		EventBus.register(listener,
				EventThread.Main);
		this.items = items;
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Uses the entry's hashCode as the row id, so ids follow SavedPage's hashCode rather than list
	 * position.
	 */
	public final long getItemId(int position) {
		return ((SavedPage) getItem(position)).hashCode();
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows arrive as convertView. The folder branch therefore clears the texts and
		// hides the views a file row filled, so no data from a reused row stays visible.
		SavedPageItemView itemView = (SavedPageItemView) convertView;
		if (itemView == null) {
			LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
			itemView = (SavedPageItemView) mInflater
					.inflate(R.layout.bookmark_activity_list_item_detail, parent, false);
		}
		SavedPage item = (SavedPage) getItem(position);
		itemView.itemActions = item;

		Bitmap icon;
		if (itemView.itemActions instanceof SavedPageFolder) {
			itemView.iconView.setImageResource(R.drawable.bookmark_folder);
			itemView.iconView.setVisibility(View.VISIBLE);
			itemView.sizeView.setVisibility(View.GONE);
			itemView.sizeView.setText("");
			itemView.pathView.setVisibility(View.GONE);
			itemView.pathView.setText("");
			itemView.titleView.setGravity(Gravity.CENTER_VERTICAL);
			itemView.dateView.setText("");
			itemView.dateView.setVisibility(View.GONE);
			itemView.editStateView.setVisibility(View.GONE);
		} else {
			// In edit mode the size and date lines are hidden and the URL and selection indicator
			// are shown; otherwise the reverse. The icon turns invisible rather than gone, so its
			// space stays reserved.
			SavedPageManager2 manager = SavedPageManager2.getInstance();
			boolean isEditMode = manager.selectionMode;
			itemView.contentView.setTag(itemView.itemActions);
			itemView.contentView.setOnClickListener(manager.fragment);
			SavedPageFile file = (SavedPageFile) item;
			// sizeView receives the save date here and pathView the formatted size, while dateView
			// later shows the URL.
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
			Date d = new Date(file.getTime());
			itemView.sizeView.setText(fmt.format(d));
			long size = file.getFileSize();
			itemView.pathView.setText(DataUtils.formatFileSize(size));
			itemView.titleView.setGravity(Gravity.BOTTOM);
			itemView.dateView.setText(file.url);
			itemView.sizeView.setVisibility(isEditMode ? View.GONE
					: View.VISIBLE);
			itemView.pathView.setVisibility(isEditMode ? View.GONE
					: View.VISIBLE);
			itemView.dateView
					.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
			// Falls back to the default download icon when the cache has no bitmap for this URL.
			icon = IconCache.getInstance().getBitmap(file.url,
					new ItemCacheKey(file));
			if (icon == null) {
				itemView.iconView.setImageResource(R.drawable.download_def);
			} else {
				itemView.iconView.setImageBitmap(icon);
			}
			itemView.iconView.setVisibility(isEditMode ? View.INVISIBLE
					: View.VISIBLE);
			itemView.contentView.setVisibility(isEditMode ? View.VISIBLE
					: View.GONE);
			boolean selected = manager.isSelected(itemView.itemActions);
			EditStateImageView editStateView = itemView.editStateView;
			// Refreshes the drawable state only when the edit flag actually changes.
			if (editStateView.editing != isEditMode) {
				editStateView.editing = isEditMode;
				editStateView.refreshDrawableState();
			}
			if (!isEditMode) {
				itemView.editStateView.setVisibility(View.GONE);
			} else {
				itemView.editStateView.setVisibility(View.VISIBLE);
				itemView.editStateView
						.setImageResource(R.drawable.download_manager_selector);
				itemView.editStateView.setSelected(selected);
			}

		}
		itemView.titleView.setText(item.getTitle());
		// Odd positions such as 3 (3 & 1 == 1) get the odd background, and even ones such as 4 get
		// the even one.
		itemView.setBackgroundResource((position & 1) == 1 ? R.drawable.bookmark_list_item_bg_odd
				: R.drawable.bookmark_list_item_bg_even);
		return itemView;
	}
}
