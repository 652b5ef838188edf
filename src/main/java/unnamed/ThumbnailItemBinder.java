/*
 * Variant of ItemTouchListener that shows every item as a bare thumbnail image, with one view type
 * and no click, long-click or touch handlers.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.opera.android.custom_views.ThumbnailImageView;

public final class ThumbnailItemBinder extends ItemTouchListener {
	@Override
	public final int getViewTypeCount() {
		return 1;
	}

	@Override
	protected final View createView(Context context, ViewGroup parent, ViewType type) {
		return LayoutInflater.from(context).inflate(R.layout.tabs_manager_thumbnail, parent, false);
	}

	@Override
	protected final void bindView(Context context, View view, DisplayItem item) {
		// The inflated layout root must be a ThumbnailImageView for this cast; an item without a
		// thumbnail or icon URL shows the saved-pages drawable.
		final ThumbnailImageView thumb = (ThumbnailImageView) view;
		final String iconUrl = item.getThumbnailUrl();
		PushedFavoriteManager.getInstance();
		if (iconUrl != null) {
			thumb.setImageSource(iconUrl);
		} else {
			thumb.setDisplayMode(R.drawable.ic_saved_pages_big);
		}
	}

	@Override
	protected final boolean hasClickActions() {
		return false;
	}
}
