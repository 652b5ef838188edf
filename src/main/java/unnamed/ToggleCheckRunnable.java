/*
 * Keeps the fragment's selected set in line with a cell's check state and updates the selection
 * label to match.
 */
package unnamed;

import android.view.View;
import android.widget.Checkable;

final class ToggleCheckRunnable implements Runnable {

	final SuggestionItemClickListener listener;
	final Suggestion suggestion;
	final View view;

	ToggleCheckRunnable(SuggestionItemClickListener listener, final Suggestion suggestion, final View view) {
		this.listener = listener;
		this.suggestion = suggestion;
		this.view = view;
	}

	@Override
	public final void run() {
		AddFavoriteFragment fragment = listener.fragment;
		Checkable checkableView = (Checkable)view.findViewById(2131558558);
		// Adding a suggestion that is already present, or removing one that is absent, leaves the
		// set unchanged.
		if(checkableView.isChecked()) {
			fragment.selected.add(suggestion);
		} else {
			fragment.selected.remove(suggestion);
		}
		// With nothing selected the label shows only a drawable; otherwise it shows only text.
		if(fragment.selected.isEmpty()) {
			fragment.selectionLabel.setCompoundDrawablesWithIntrinsicBounds(2130838121, 0, 0, 0);
			fragment.selectionLabel.setText(null);
		} else {
			fragment.selectionLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			fragment.selectionLabel.setText(2131427381);
		}
	}
}
