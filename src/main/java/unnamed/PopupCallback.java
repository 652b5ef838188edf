/*
 * Footer listener for the suggestions list; any footer click posts a menu event.
 */
package unnamed;

final class PopupCallback implements FooterClickListener {
   final SuggestionsPopup popup;

	PopupCallback(SuggestionsPopup popup) {
      this.popup = popup;
   }

	@Override
	public final void onFooterClick() {
      EventDispatcher.post(new ShowMenuEvent());
   }
}
