/*
 * Click handler that asks the main activity's action bar whether search is active, and posts a
 * search event if it is or a menu event if it is not.
 */
package unnamed;

import android.view.View;

final class ActionBarClickListener implements View.OnClickListener {
   final SuggestionsPopup popup;

   ActionBarClickListener(SuggestionsPopup popup) {
      this.popup = popup;
   }

   @Override
   public final void onClick(View view) {
      if(AppEnvironment2.getMainActivity().getOperaActionBar().isSearchActive()) {
         EventDispatcher.post(new ShowSearchEvent());
      } else {
         EventDispatcher.post(new ShowMenuEvent());
      }
   }
}
