/*
 * Remove-button handler: a single favorite is removed at once by posting a RemoveFavoriteEvent,
 * while either folder type first shows a confirmation dialog handled by ConfirmClickListener2.
 */
package unnamed;

import android.view.View;

final class ThumbnailClickListener implements View.OnClickListener {
	final View view;

	final ItemTouchListener owner;

	ThumbnailClickListener(ItemTouchListener owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		// The item is looked up from the row view at click time, so a recycled row removes the
		// item it currently shows.
		final DisplayItem item = ItemTouchListener.getItem(view);
		if (item.getViewType() == ViewType.SINGLE_FAVORITE_VIEW_TYPE) {
			EventDispatcher.post(new RemoveFavoriteEvent(item));
		} else {
			final ConfirmClickListener2 listener = new ConfirmClickListener2(this, item);

			final SettingsDialog dialog = new SettingsDialog(v.getContext());
			dialog.setTitle(R.string.remove_folder_title);
			dialog.setMessage(R.string.remove_folder_message);
			dialog.setPositiveButton(R.string.button_ok_2, listener);
			dialog.setNegativeButton(R.string.button_cancel_2, listener);
			dialog.show();
		}
	}
}
