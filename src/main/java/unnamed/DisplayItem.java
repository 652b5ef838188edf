/*
 * Base for entries shown in the favorites list: subclasses supply title, id, URL, thumbnail and
 * view type, and bind themselves to a view. Registered ItemChangeListeners hear title, URL and
 * thumbnail changes, while a single ItemStateListener hears a state change only when the state
 * really differs. It also matches its URL against a typed query or host, and it throttles refresh
 * calls across all items through one shared timestamp.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public abstract class DisplayItem {
	private final List<ItemChangeListener> listeners = new LinkedList<ItemChangeListener>();

	FavoriteFolder2 parentFolder;

	ItemStateListener stateListener;

	ItemState2 state = ItemState2.DEFAULT;

	/**
	 * Shared by every instance, so a refresh on one item suppresses refreshes on any other item
	 * within the window.
	 */
	private static long lastClickTime;

	public abstract String getTitle();

	public abstract int getId();

	public abstract int getIconId();

	public abstract String getThumbnailUrl();

	public abstract ViewType getViewType();

	public abstract String getUrl();

	public Set<BadgeType> getBadges() {
		return Collections.emptySet();
	}

	public boolean needsThumbnailLoad() {
		return false;
	}

	boolean canRemove() {
		return true;
	}

	public boolean isCurrentFolder() {
		// True only when the parent folder has the same id as the root held by
		// PushedFavoriteManager; an item without a parent is never current.
		return parentFolder != null && parentFolder.getId() == PushedFavoriteManager.getInstance().getRoot().getId();
	}

	public abstract void bindView(View view);

	public abstract void unbindView(View view);

	public abstract void setTitle(String title);

	protected final void notifyListeners(DisplayItem holder, ItemChange change) {
		for (ItemChangeListener listener : listeners) {
			listener.onItemChanged(holder, change);
		}
	}

	final void notifyTitleChanged() {
		notifyListeners(this, ItemChange.TITLE_CHANGED);
	}

	final void notifyUrlChanged() {
		notifyListeners(this, ItemChange.URL_CHANGED);
	}

	final void notifyThumbnailChanged() {
		notifyListeners(this, ItemChange.THUMBNAIL_CHANGED);
	}

	public boolean isEnabled() {
		return true;
	}

	public final boolean hasBadges() {
		return getBadges().size() > 0;
	}

	public boolean isSelectable() {
		return false;
	}

	public boolean shouldHighlight() {
		return isCurrentFolder();
	}

	public void setState(ItemState2 newState) {
		if (state != newState) {
			state = newState;
			if (stateListener != null) {
				stateListener.onItemStateChanged(this, state);
			}
		}
	}

	public final void addListener(ItemChangeListener listener) {
		listeners.add(listener);
	}

	public final void removeListener(ItemChangeListener listener) {
		listeners.remove(listener);
	}

	public void register() {
		PushedFavoriteManager.getInstance().removeFavorite(this);
	}

	public boolean matchesQuery(String query, boolean compareDomains) {
		final String url = getUrl();
		return !TextUtils.isEmpty(query) && !TextUtils.isEmpty(url) && (UrlUtils2.isSameHost(query, url) || compareDomains && UrlUtils2.isSameHost(query, UrlUtils2.normalizeUrl(url)));
	}

	public boolean matchesHost(String textSequence) {
		final String url = getUrl();
		return !TextUtils.isEmpty(textSequence) && !TextUtils.isEmpty(url) && (textSequence.split("\\.").length > 2 ? UrlUtils2.getHost2(UrlUtils2.normalizeUrl(url)).toLowerCase(Locale.getDefault()).endsWith(textSequence.toLowerCase(Locale.getDefault())) : UrlUtils2.getHost2(UrlUtils2.normalizeUrl(url)).equalsIgnoreCase(textSequence));
	}

	public final void refreshThrottled() {
		final long l = SystemClock.uptimeMillis();
		// A call within 600 ms of the last accepted one is dropped and does not move the
		// timestamp; e.g. with the last call at 1000, a call at 1500 is ignored, and one at 1700
		// refreshes and stores 1700.
		final boolean d = l - lastClickTime <= 600;
		if (!d) {
			lastClickTime = l;
		}
		if (!d) {
			refresh();
		}
	}

	public boolean isSpecial() {
		return false;
	}

	public abstract void refresh();
}
