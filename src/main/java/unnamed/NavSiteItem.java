/*
 * Favorite item for navigation sites: it can't be removed and is never enabled or the current
 * folder. isNavUrl tells whether a URL is exactly one of the fixed navigation URLs.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

public final class NavSiteItem extends FavoriteItem2 {
	private static final String[] NAV_URLS = new String[] {
		"http://nav.startpage.example/"
	};
	private static final List<String> NAV_URL_LIST =
			Arrays.asList(NAV_URLS);

	static NavSiteItem create(int id) {
		return new NavSiteItem(id);
	}

	static boolean isNavUrl(String url) {
		// Empty or null URLs give false; otherwise only an exact string match counts, so a
		// difference in case or a trailing slash fails.
		return !TextUtils.isEmpty(url) && NAV_URL_LIST.contains(url);
	}

	private NavSiteItem(int id) {
		super(id);
	}

	@Override
	final boolean canRemove() {
		return false;
	}

	@Override
	public final boolean isEnabled() {
		return false;
	}

	@Override
	public final boolean isCurrentFolder() {
		return false;
	}
}
