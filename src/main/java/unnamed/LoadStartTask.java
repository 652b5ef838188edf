/*
 * Runnable posted by FavoritesLoader.validate that starts thumbnail loading on the thread it runs
 * on.
 */
package unnamed;

final class LoadStartTask implements Runnable {
	final FavoritesLoader loader;

	LoadStartTask(FavoritesLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void run() {
		this.loader.startThumbnailLoading();
	}
}
