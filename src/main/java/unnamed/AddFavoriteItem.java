/*
 * Models the fixed add-favorite tile. When built, it registers an AddFavoriteListener on the
 * main-thread event bus. It reports an ADD_FAV_NEW badge whenever FavoriteSuggestionAdapter holds
 * a notify icon. On refresh it clears that icon and posts a fragment switch to the add-favorite
 * screen. Its URL is always the start page URL, so the StringEvents that it and its listener post
 * carry that URL.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.opera.android.custom_views.ThumbnailImageView;
import com.opera.android.settings.SettingsManager;

import java.util.HashSet;
import java.util.Set;

public final class AddFavoriteItem extends ActionSuggestionTemplate {
	private String title;

	public AddFavoriteItem() {
		super(0);
		// The listener keeps a reference to this item and reads getUrl from it when login or the
		// notify setting changes.
		EventBus.register(new AddFavoriteListener(this, (byte) 0),
				EventThread.Main);
	}

	@Override
	public final void register() {
	}

	@Override
	public final void refresh() {
		Set<BadgeType> badges = this.getBadges();
		// The badge exists only while the notify icon is set, so clearing the icon here also drops
		// the badge. The StringEvent with the start page URL lets StringEvent subscribers such as
		// GridEventHandler redraw the tile.
		if (badges.contains(BadgeType.ADD_FAV_NEW)) {
			FavoriteSuggestionAdapter.clearNotifyIcon();
			String startPageUrl = StartPageUrls.getUrl();
			StringEvent stringEvent = new StringEvent(startPageUrl);
			EventBus.post(stringEvent);
		}
		AddFavoriteFragment addFavoriteFragment = new AddFavoriteFragment();
		TransitionMode mode = TransitionMode.ReplaceTopContainer;
		AddFavoriteBase addFavoriteBase =
				new AddFavoriteBase(addFavoriteFragment, mode);
		FragmentSwitch fragmentSwitch = addFavoriteBase;
		fragmentSwitch.backStackName = "add_fav_fragment";
		EventBus.post(fragmentSwitch);
		// Each refresh is logged as a PLUS event in the UI scope, whether or not the badge was
		// shown.
		EventType plus = EventType.PLUS;
		String eventName = plus.getString();
		EventLogger.logBackendEvent(EventScope.UI, eventName);
	}

	@Override
	public final void setState(ItemState2 state) {
		// REMOVED is dropped and every other state goes to the superclass, so a remove request
		// leaves the tile's state unchanged.
		if (state != ItemState2.REMOVED) {
			super.setState(state);	
		}
	}

	@Override
	public final boolean isSpecial() {
		return true;
	}

	@Override
	protected final void bindThumbnail(ThumbnailImageView intrinsicSize) {
		SettingsManager manager = SettingsManager.getInstance();
		int mode = 0;
		boolean nightMode = manager.getBooleanValue("night_mode");
		// night and day variants of the add-favorite drawable
		if (nightMode) {
			mode = 2130837693;
		} else {
			mode = 2130837692;
		}
		intrinsicSize.setDisplayMode(mode);
	}

	@Override
	public final void setTitle(String title2) {
		this.title = title2;
	}

	@Override
	public final int getIconId() {
		return 0;
	}

	@Override
	public final String getTitle() {
		return this.title;
	}

	@Override
	public final String getUrl() {
		return StartPageUrls.getUrl();
	}

	@Override
	public final String getThumbnailUrl() {
		return null;
	}

	@Override
	public final boolean isEnabled() {
		return false;
	}

	@Override
	public final boolean isCurrentFolder() {
		return false;
	}

	@Override
	public final Set<BadgeType> getBadges() {
		Set<BadgeType> badges = new HashSet<>();
		Drawable notifyIcon = FavoriteSuggestionAdapter.getNotifyIcon();
		if (notifyIcon != null) {
			badges.add(BadgeType.ADD_FAV_NEW);
		}
		return badges;
	}
}
