/*
 * Handles grid taps using the suggestion stored as the cell's tag. The More item closes the
 * screen, posts a load request for the favorites storage and logs the tap. Any other cell has its
 * selection update posted to the container.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

final class SuggestionItemClickListener implements AdapterView.OnItemClickListener {
	final ViewGroup parent;
	final AddFavoriteFragment fragment;

	SuggestionItemClickListener(AddFavoriteFragment fragment, ViewGroup parent) {
		this.fragment = fragment;
		this.parent = parent;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final Suggestion suggestion = (Suggestion)view.getTag();
		if(suggestion.isMore()) {
			fragment.close();
			EventBus.post(new LoadRequest(PushedFavoriteManager.getInstance().getStorage()));
			EventLogger.logEventByType(EventScope.UI, EventType.SDF_MORE_BUTTON);
		} else {
			Runnable toggleceCheckRunnable = new ToggleCheckRunnable(this, suggestion, view);
			// Posting to the container's queue means the check state is read on a later pass of
			// the UI thread.
			this.parent.post(toggleceCheckRunnable);
		}
	}
}
