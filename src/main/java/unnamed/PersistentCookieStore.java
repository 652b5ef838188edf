/*
 * Keeps cookies in memory, sorted by CookieComparator, and mirrors the persistent ones into a
 * preferences file that is loaded at construction. Each change touching a persistent cookie
 * reschedules one save on the main-thread handler, so a burst of changes leads to a single write
 * after the last one; flush cancels the pending save and writes at once. A save stages every field
 * under keys of the form cookieN_field and writes the count last, the only put that pushes the
 * editor out.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

// Cookie store that persists its cookies in shared preferences
public final class PersistentCookieStore implements CookieStore {

	/**
	 * Delay in milliseconds before a scheduled save runs.
	 */
	private static final int SAVE_DELAY = 3 * 60 * 1000;	// 3m

	private static final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable saveTask = new CookieSaveTask(this);

	private final PrefsWrapper prefs;
	private final TreeSet<Cookie> cookies;

	public PersistentCookieStore(final String fileName, final Context context) {
		cookies = new TreeSet<Cookie>(new CookieComparator());
		prefs = new PrefsWrapper(fileName, context);
		loadCookies();
	}

	private void scheduleSave() {
		// Dropping the pending task first restarts the delay rather than queuing a second save.
		handler.removeCallbacks(saveTask);
		handler.postDelayed(saveTask, SAVE_DELAY);
	}

	/** Writes the active cookies to the shared preferences. */
	final synchronized void saveCookies() {
		int count = 0;
		for (final Cookie cookie: cookies) {
			if (!cookie.isPersistent())
				continue;

			final String id = "cookie" + (count++);
			prefs.putString(id+"_name", cookie.getName(), false);
			prefs.putString(id+"_value", cookie.getValue(), false);
			if (cookie.getComment() != null)
				prefs.putString(id+"_comment", cookie.getComment(), false);
			prefs.putString(id+"_domain", cookie.getDomain(), false);
			if (cookie.getExpiryDate() != null)
				prefs.putLong(id+"_expire", cookie.getExpiryDate().getTime(), false);
			prefs.putString(id+"_path", cookie.getPath(), false);
			prefs.putInt(id+"_version", cookie.getVersion(), false);
			prefs.putBoolean(id+"_secure", cookie.isSecure(), false);
		}
		// Keys with indexes at or above count are never read back by loadCookies, so entries left
		// from a longer earlier save are ignored.
		prefs.putInt("count", count, true);
	}

	private void loadCookies() {
		int count = prefs.getInt("count", 0);
		while (count>0) {
			// Reads indexes count-1 down to 0; addCookie drops expired entries and schedules a
			// fresh save for the rest.
			final String id = "cookie" + (--count);
			final String name = prefs.getString(id+"_name", "");
			final String value = prefs.getString(id+"_value", null);
			final BasicClientCookie cookie = new BasicClientCookie(name, value);
			cookie.setComment(prefs.getString(id+"_comment", null));
			cookie.setDomain(prefs.getString(id+"_domain", null));
			if (prefs.contains(id+"_expire"))
				cookie.setExpiryDate(new Date(prefs.getLong(id+"_expire", 0L)));
			cookie.setPath(prefs.getString(id+"_path", null));
			cookie.setVersion(prefs.getInt(id+"_version", 0));
			cookie.setSecure(prefs.getBoolean(id+"_secure", false));
			addCookie(cookie);
		}
	}

	public synchronized void flush() {
		handler.removeCallbacks(saveTask);
		saveCookies();
	}

	@Override
	public synchronized void addCookie(final Cookie cookie) {
		if (cookie == null)
			return;

		// Removing first makes a cookie with the same name, domain and path replace the old one,
		// since TreeSet.add keeps an existing equal element.
		final boolean removed = cookies.remove(cookie);
		// An already expired cookie acts as a deletion, and a save is scheduled only if it
		// actually removed something.
		if (cookie.isExpired(new Date())) {
			if (removed)
				scheduleSave();
			return;
		}

		cookies.add(cookie);
		// Session cookies live only in memory and never trigger a save.
		if (cookie.isPersistent())
			scheduleSave();
	}

	@Override
	public synchronized void clear() {
		cookies.clear();
		scheduleSave();
	}

	@Override
	public synchronized boolean clearExpired(final Date date) {
		if (date == null)
			return false;

		boolean ret = false, shouldSave = false;
		for (final Iterator<Cookie> it = cookies.iterator(); it.hasNext();) {
			final Cookie cookie = it.next();
			if (cookie.isExpired(date)) {
				if (cookie.isPersistent())
					shouldSave = true;
				it.remove();
				ret = true;
			}
		}
		if (shouldSave)
			scheduleSave();
		return ret;
	}

	@Override
	public synchronized List<Cookie> getCookies() {
		return new ArrayList<Cookie>(cookies);
	}

	@Override
	public synchronized String toString() {
		return cookies.toString();
	}
}
