/*
 * Both a tap and a go on a suggestion put its text into the popup's edit field, with the cursor
 * placed after the last character.
 */
package unnamed;

final class SuggestionListener implements SuggestionSource {
	final SuggestionPopup popup;

	SuggestionListener(SuggestionPopup popup) {
		this.popup = popup;
	}

	private void setQueryText(String text) {
		popup.editText.setText(text);
		popup.editText.setSelection(text.length());
	}

	@Override
	public final void onSuggestionClick(SearchResult result) {
		setQueryText(result.getText());
	}

	@Override
	public final void onSuggestionGo(SearchResult result) {
		setQueryText(result.getText());
	}
}
