/*
 * Event handler registered by the suggestions popup. It shows or hides the popup's list when that
 * popup's own adapter announces a change.
 */
package unnamed;

import android.view.ViewPropertyAnimator;

final class PopupVisibilityHandler {
   final SuggestionsPopup popup;

   private PopupVisibilityHandler(SuggestionsPopup popup) {
      this.popup = popup;
   }

   @EventHandler
   public final void onListChanged(AdapterHolder holder) {
      // Events from any other adapter are ignored.
      if(holder.adapter == this.popup.adapter) {
         boolean hasItems;
         if(holder.adapter.getCount() != 0) {
            hasItems = true;
         } else {
            hasItems = false;
         }

         // Only a hidden list that now has items is animated in; a list that is already shown just
         // keeps showing.
         if(!this.popup.listView.isShown() && hasItems) {
            ViewUtils.setVisibilityResettingAlpha(this.popup.listView, 0);
            // Slide the list down into place while fading it in
            float offset = (float)(-this.popup.contentView.getContext().getResources().getDimensionPixelSize(2131492971));
            this.popup.listView.setTranslationY(offset);
            ViewPropertyAnimator animator = this.popup.listView.animate().translationY(0.0F);
            this.popup.listView.setAlpha(0.0F);
            animator.alpha(1.0F);
            animator.setDuration(250L).start();
         } else if(!hasItems) {
            // An empty list becomes INVISIBLE (4), which keeps its layout space, rather than GONE.
            ViewUtils.setVisibilityResettingAlpha(this.popup.listView, 4);
         }
      }

   }

   // Lets the popup create the handler past the private constructor.
   PopupVisibilityHandler(SuggestionsPopup popup, byte ignored) {
      this(popup);
   }
}
