/*
 * Delayed press check for ItemTouchListener. If the view is still pressed and attached while the
 * owner is enabled, it sets longPressed and reports DRAG; until then it reposts itself every 50
 * ms.
 */
package unnamed;

import android.view.View;

final class PressRunnable2 implements Runnable {
	View view;

	final ItemTouchListener owner;

	private PressRunnable2(ItemTouchListener owner) {
		this.owner = owner;
	}

	PressRunnable2(ItemTouchListener owner, byte b) {
		this(owner);
	}

	@Override
	public final void run() {
		if (view != null && owner.enabled) {
			if (view.isPressed() && view.getParent() != null) {
				owner.longPressed = true;
				final ClickListener listener = owner.clickListener;
				if (listener != null) {
					listener.onAction(ClickAction.DRAG, view, ItemTouchListener.getItem(view));
				}
			}
			if (!owner.longPressed) {
				view.postDelayed(owner.pressRunnable, 50);
			}
		}
	}
}
