/*
 * Closes the add-favorite fragment held by the listener that created it.
 */
package unnamed;

final class RefreshRunnable implements Runnable {
	final OpenFavoritesClickListener listener;

	RefreshRunnable(OpenFavoritesClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.fragment.close();
	}
}
