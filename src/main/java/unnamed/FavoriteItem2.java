/*
 * A favorite identified by an integer id whose title, URL, icon and thumbnail are read from and
 * written to FavoriteStore on each call; only the id is kept locally. Binding fills the thumbnail
 * and title views. Badges come from NewNotificationTracker: COUNTER when the URL has a positive
 * count, and NEW when the id has been notified.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.opera.android.custom_views.ThumbnailImageView;

import java.util.HashSet;
import java.util.Set;

public class FavoriteItem2 extends DisplayItem {
	protected final int id;

	protected FavoriteItem2(int id) {
		this.id = id;
	}

	@Override
	public void refresh() {
		FavoriteStore.getInstance();
		FavoriteStore.updateFavorite(id);
		// With the inherited needsThumbnailLoad, which returns false, a LoadRequest follows the
		// store update unless a subclass overrides it to return true.
		if (!needsThumbnailLoad()) {
			EventDispatcher.post(new LoadRequest(this));
		}
	}

	@Override
	public final void bindView(View view) {
		bindThumbnail((ThumbnailImageView) view.findViewById(R.id.favorite_thumbnail));
		((TextView) view.findViewById(R.id.favorite_title)).setText(getTitle());
	}

	protected void bindThumbnail(ThumbnailImageView parent) {
		final String iconUrl = getThumbnailUrl();
		PushedFavoriteManager.getInstance();
		// Without a thumbnail or icon URL, a fixed saved-pages drawable is shown instead.
		if (iconUrl != null) {
			parent.setImageSource(iconUrl);
		} else {
			parent.setDisplayMode(R.drawable.ic_saved_pages_big);
		}
	}

	@Override
	public final void unbindView(View view) {
	}

	@Override
	public void setTitle(String title) {
		FavoriteStore.getInstance();
		FavoriteStore.setTitle(id, title, null);
	}

	@Override
	public String getTitle() {
		FavoriteStore.getInstance();
		return FavoriteStore.getTitle(id);
	}

	@Override
	public final int getId() {
		return id;
	}

	@Override
	public int getIconId() {
		FavoriteStore.getInstance();
		return FavoriteStore.getIconId(id);
	}

	@Override
	public String getThumbnailUrl() {
		FavoriteStore.getInstance();
		String iconUrl = FavoriteStore.getThumbnailUrl(id);
		// The thumbnail URL takes priority and the icon URL is the fallback; the result is null
		// when the icon lookup also returns null.
		if (iconUrl == null) {
			FavoriteStore.getInstance();
			iconUrl = FavoriteStore.getIconUrl(id);
		}
		return iconUrl;
	}

	@Override
	public final ViewType getViewType() {
		return ViewType.SINGLE_FAVORITE_VIEW_TYPE;
	}

	@Override
	public String getUrl() {
		FavoriteStore.getInstance();
		return FavoriteStore.getUrl(id);
	}

	@Override
	public Set<BadgeType> getBadges() {
		final Set<BadgeType> badges = new HashSet<BadgeType>();
		final NewNotificationTracker tracker = NewNotificationTracker.getInstance();
		final String url = getUrl();
		final Integer count = tracker.speedDials.numbersByUrl.get(url);
		// A missing or zero count adds no counter badge.
		if (count != null && count.intValue() > 0) {
			badges.add(BadgeType.COUNTER);
		}
		final NewNotificationTracker newTracker = NewNotificationTracker.getInstance();
		getUrl();
		if (newTracker.notifiedIds.contains(id)) {
			badges.add(BadgeType.NEW);
		}
		return badges;
	}
}
