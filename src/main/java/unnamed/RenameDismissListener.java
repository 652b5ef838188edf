/*
 * Undoes the rename dialog's setup once the dialog is dismissed: the window flags, the bus
 * subscription, the owner's dialog reference and the text watchers.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

final class RenameDismissListener implements DialogInterface.OnDismissListener {
	final TextWatcher watcher;

	final EditText editText;

	final TextView titleView;

	final SoftInputMode savedFlags;

	final Context context;

	final ItemTouchListener owner;

	RenameDismissListener(ItemTouchListener owner, Context context, SoftInputMode savedFlags, EditText editText, TextWatcher watcher, TextView titleView) {
		this.owner = owner;
		this.context = context;
		this.savedFlags = savedFlags;
		this.editText = editText;
		this.watcher = watcher;
		this.titleView = titleView;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// Restores the soft-input flags saved before the dialog opened, replacing the
		// ADJUST_NOTHING set while it was shown.
		KeyboardUtils.restoreWindowFlags(((Activity) context).getWindow(), savedFlags);

		// Unregistering ends HideDialogsEvent delivery, and clearing the field lets the next
		// dialog subscribe again.
		if (owner.eventListener != null) {
			EventDispatcher.unregister(owner.eventListener);
			owner.eventListener = null;
		}
		// With the field cleared, dismissPopup and the text watcher ignore this dialog.
		owner.dialog = null;

		// The watcher is detached from both views it was added to.
		editText.removeTextChangedListener(watcher);
		titleView.removeTextChangedListener(watcher);
	}
}
