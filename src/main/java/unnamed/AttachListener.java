/*
 * Tears down its PopupController when the observed view is detached from its window, and destroy
 * then unregisters this listener. Attaching does nothing.
 */
package unnamed;

import android.view.View;

final class AttachListener implements View.OnAttachStateChangeListener {
   AttachListener(PopupController controller) {
      this.controller = controller;
   }

   @Override
   public final void onViewAttachedToWindow(View view) {
   }

   @Override
   public final void onViewDetachedFromWindow(View view) {
      this.controller.destroy();
   }

   final PopupController controller;
}
