/*
 * Opens the URL input screen on top, sharing this screen's adapter and passing a runnable that
 * closes the add-favorite screen.
 */
package unnamed;

import android.view.View;

final class OpenFavoritesClickListener implements View.OnClickListener {
	final AddFavoriteFragment fragment;

	OpenFavoritesClickListener(AddFavoriteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		Runnable refreshRunnable = new RefreshRunnable(this);
		UrlInputFragment fragment = new UrlInputFragment(this.fragment.suggestionAdapter, refreshRunnable);
		EventBus.post(new FragmentSwitch(fragment, TransitionMode.AddTopContainer, 4097));
	}
}
