/*
 * Button handler for the rename dialog: the positive button stores the edit text's content as the
 * item's new title and logs the edit, and every button dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

final class RenameClickListener implements DialogInterface.OnClickListener {
	final DisplayItem item;

	final EditText editText;

	final ItemTouchListener owner;

	RenameClickListener(ItemTouchListener owner, DisplayItem item, EditText editText) {
		this.owner = owner;
		this.item = item;
		this.editText = editText;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			item.setTitle(editText.getText().toString());
			EventLogger.logEventByType(EventScope.UI, EventType.FAV_TITLE_EDITED);
		}
		dialog.dismiss();
	}
}
