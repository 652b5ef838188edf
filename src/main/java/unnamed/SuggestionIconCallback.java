/*
 * When an icon arrives, refreshes the grid. If it is also the icon stored as the notification
 * icon, it posts a refresh event; failures are ignored.
 */
package unnamed;

import java.io.File;

final class SuggestionIconCallback implements IconLoadListener {

	final FavoriteSuggestionAdapter adapter;
	final Suggestion suggestion;

	SuggestionIconCallback(FavoriteSuggestionAdapter adapter, Suggestion suggestion) {
		this.adapter = adapter;
		this.suggestion = suggestion;
	}

	@Override
	public final void onSuccess(File iconFile) {
		// The stored path ends with the cache file name of the suggestion that
		// ConfigUpdateCallback chose.
		if(FavoriteSuggestionAdapter.getNotifyIconPath().endsWith(suggestion.getFileName())) {
			FavoriteSuggestionAdapter.postRefreshEvent();
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onFailure() {}
}
