/*
 * Handles the remove-folder confirmation dialog: the positive button posts a RemoveFavoriteEvent
 * for the item, and every button press dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class ConfirmClickListener2 implements DialogInterface.OnClickListener {
	final ThumbnailClickListener parent;

	final DisplayItem item;

	ConfirmClickListener2(ThumbnailClickListener parent, DisplayItem item) {
		this.parent = parent;
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			EventDispatcher.post(new RemoveFavoriteEvent(item));
		}
		dialog.dismiss();
	}
}
