/*
 * Runnable that PersistentCookieStore posts to its main-looper handler to write cookies.
 */
package unnamed;

final class CookieSaveTask implements Runnable {

	final PersistentCookieStore store;

	CookieSaveTask(final PersistentCookieStore store) {
		this.store = store;
	}

	@Override
	public void run() {
		store.saveCookies();
	}
}
