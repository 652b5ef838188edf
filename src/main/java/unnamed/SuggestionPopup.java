/*
 * Builds a popup window holding a suggestion list; the list adapter reports picks back through a
 * SuggestionListener, which writes them into the given edit text.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

final class SuggestionPopup {
	final EditText editText;

	final PopupWindow popupWindow;

	SuggestionListAdapter adapter;

	private final View popupView;

	SuggestionPopup(Context context, FavoriteSuggestionAdapter suggestionAdapter, EditText editText) {
		popupView = LayoutInflater.from(context).inflate(R.layout.suggestion_list, null, false);

		// From API 23 the popup wraps its content height; on older releases it fills the parent
		// height.
		final int height = Build.VERSION.SDK_INT >= 23 ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, height);
		// INPUT_METHOD_NEEDED keeps the soft keyboard usable while the popup is shown.
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

		final ListView list = (ListView) popupView.findViewById(R.id.suggestion_list);
		adapter = new SuggestionListAdapter(new SuggestionListener(this), suggestionAdapter);
		list.setAdapter(adapter);

		// The listener reads this field only when a suggestion is chosen, so assigning it after
		// the adapter is built is enough.
		this.editText = editText;
	}
}
