/*
 * Binds favorite views and draws their badges. updateBadges reads the item's badges, or the
 * ContentCardCache count for selectable items, then sets the counter label, the title's leading
 * drawable and the add-favorite notify image. bindView runs it after the superclass binding, and
 * GridItemListener calls it directly for grid views.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Set;

public final class FavoriteItemBinder extends ItemTouchListener {
	public FavoriteItemBinder() {
	}

	public FavoriteItemBinder(int containerType) {
		super(containerType);
	}

	static void updateBadges(View view, DisplayItem item) {
		boolean matched = false;
		boolean runtimeCounter;
		boolean matched2 = false;
		boolean counter;
		// Selectable items always ask the cache for a count and never get a NEW or notify badge;
		// other items ask only when they report COUNTER.
		if (item.isSelectable()) {
			matched = true;
			counter = false;
			runtimeCounter = false;
		} else {
			Set<BadgeType> badges = item.getBadges();
			counter = badges.contains(BadgeType.COUNTER);
			matched = counter;
			runtimeCounter = badges.contains(BadgeType.NEW);
			matched2 = badges.contains(BadgeType.ADD_FAV_NEW);
		}
		int unread = 0;
		if (matched) {
			unread = ContentCardCache.countItems(item);
			// A count of zero hides the counter, even for an item that reports COUNTER.
			counter = unread > 0;
		}
		View counterBadge =
			view.findViewById(R.id.fav_bookmarks_counter);
		if (counter) {
			// The counter view is inflated from its stub the first time a count must be shown;
			// later binds find it directly.
			if (counterBadge == null) {
				ViewStub counterStub =
					(ViewStub) view.findViewById(
							R.id.fav_bookmarks_counter_stub);
				if (counterStub != null) {
					counterBadge = counterStub.inflate();
				}
			}
			if (counterBadge != null) {
				// Example: a count of 150 shows "99+" and a count of 7 shows "7".
				CharSequence text =
					(unread > 99 ? "99+" :
						unread > 0 ? String.valueOf(unread) : "");
				((TextView) counterBadge).setText(text);
			}
		}
		// Visibility is set whenever the view exists, so a view that showed a count on an earlier
		// bind is hidden when the new count is zero.
		if (counterBadge != null) {
			counterBadge.setVisibility(counter ? View.VISIBLE : View.GONE);
		}
		TextView titleText = (TextView) view.findViewById(R.id.tv_title);
		int newBadge = 0;
		if (runtimeCounter) {
			newBadge = R.drawable.runtime_counter_badge;
		}
		// Passing 0 clears any drawable left from an earlier bind.
		titleText.setCompoundDrawablesWithIntrinsicBounds(newBadge, 0, 0, 0);
		ImageView notifyBadge = (ImageView) view.findViewById(R.id.fav_add_fav_notify);
		if (notifyBadge != null) {
			Drawable notifyIcon = (matched2 ? 
					FavoriteSuggestionAdapter.getNotifyIcon() : null);
			// A null drawable is set when the item lacks ADD_FAV_NEW, so no stale icon stays
			// behind the hidden view.
			notifyBadge.setImageDrawable(notifyIcon);
			int visibility = View.GONE;
			if (matched2) {
				visibility = View.VISIBLE;
			}
			notifyBadge.setVisibility(visibility);
		}
	}

	@Override
	protected final void bindView(Context context, View root, DisplayItem item) {
		super.bindView(context, root, item);
		updateBadges(root, item);
	}
}
