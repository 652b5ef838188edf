/*
 * Ties an item to the view showing it, and rebinds that view through the owner when the item's
 * title or thumbnail changes. The view is held weakly, so a view that has been collected is simply
 * skipped.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;

final class ItemBinding implements ItemChangeListener {
	final ItemTouchListener owner;

	public final DisplayItem item;

	public final WeakReference<View> viewRef;

	public ItemBinding(ItemTouchListener owner, DisplayItem item, View view) {
		this.owner = owner;
		this.item = item;
		viewRef = new WeakReference<View>(view);
	}

	@Override
	public final void onItemChanged(DisplayItem changedItem, ItemChange change) {
		final View view = viewRef.get();
		if (view != null && (change == ItemChange.THUMBNAIL_CHANGED || change == ItemChange.TITLE_CHANGED)) {
			owner.bindView(view.getContext(), view, changedItem);
		}
	}
}
