/*
 * Closes the add-favorite screen, then turns each selected suggestion into a favorite by URL and
 * title, marks that favorite as notified, and logs two events, one carrying the suggestion's
 * channel name.
 */
package unnamed;

import android.view.View;

final class AddButtonClickListener implements View.OnClickListener {
	final AddFavoriteFragment fragment;

	AddButtonClickListener(AddFavoriteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.close();
		// The selection is read after close(); the set lives on in the fragment, so closing first
		// does not empty it.
		Object suggestions[] = fragment.selected.toArray();
		for(Object obj : suggestions) {
			Suggestion suggestion = (Suggestion)obj;
			int favoriteId = PushedFavoriteManager.getInstance().addFavoriteByTitle(suggestion.url, suggestion.title, (String) null);
			NewNotificationTracker.getInstance().markNotified(favoriteId);
			EventLogger.logEventByTypeWithText(EventScope.UI, EventType.SDF_ADD, suggestion.channel.toString());
			EventLogger.logEventByType(EventScope.UI, EventType.FAV_FROM_SDF);
		}
	}
}
