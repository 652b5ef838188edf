/*
 * Attaches a popup menu to an anchor view. The constructor registers long-click, touch,
 * attach-state, pre-draw and scroll listeners on the anchor and builds a PopupMenu. destroy hides
 * the menu, removes those registrations and drops callback and items, and detaching the anchor
 * triggers it. dismiss hides a showing menu and resets enabled.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

public final class PopupController {
   public PopupController(View anchor, String[] items, ActionCallback callback) {
      this.anchor = anchor;
      // The anchor is dereferenced here, so it must be non-null; the PopupMenu built below gets
      // this context.
      this.context = this.anchor.getContext();
      this.items = items;
      this.callback = callback;
      this.anchor.setOnLongClickListener(new LongClickListener(this));
      this.anchor.setOnTouchListener(new TouchTracker(this));
      this.anchor.addOnAttachStateChangeListener(this.attachListener);
      this.anchor.getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);
      this.anchor.getViewTreeObserver().addOnScrollChangedListener(this.scrollListener);
      this.popupMenu = new PopupMenu(this, this.context);
   }

   public final void destroy() {
      // Dismisses while popupMenu and callback are still set, before the listeners and references are
      // cleared.
      this.dismiss();
      this.anchor.setOnLongClickListener(null);
      this.anchor.setOnTouchListener(null);
      this.anchor.removeOnAttachStateChangeListener(this.attachListener);
      this.attachListener = null;
      this.anchor.getViewTreeObserver().removeOnPreDrawListener(this.preDrawListener);
      this.preDrawListener = null;
      this.anchor.getViewTreeObserver().removeOnScrollChangedListener(this.scrollListener);
      this.scrollListener = null;
      this.callback = null;
      this.items = null;
   }

   public final void dismiss() {
      // enabled goes back to true even when no menu is showing or popupMenu is null.
      this.enabled = true;
      if (this.popupMenu != null && this.popupMenu.menu.isShowing()) {
         this.popupMenu.hide();
      }

   }

   /**
    * Field initializers run before the constructor body, so this and the other listener fields are
    * already set when the constructor registers them.
    */
   private View.OnAttachStateChangeListener attachListener = new AttachListener(this);
   View anchor;
   ActionCallback callback;
   Context context;
   String[] items;
   boolean longPressed;
   private ViewTreeObserver.OnPreDrawListener preDrawListener = new PreDrawListener(this);
   private ViewTreeObserver.OnScrollChangedListener scrollListener = new ScrollListener(this);
   public boolean enabled = true;
   int touchX;
   int touchY;
   final Runnable showRunnable = new PressRunnable(this);
   PopupMenu popupMenu;
}
