/*
 * Keeps the rename dialog's positive button enabled only while the edit text is non-empty,
 * whichever of the watched fields changed.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

final class TitleTextWatcher implements TextWatcher {
	final EditText editText;

	final ItemTouchListener owner;

	TitleTextWatcher(ItemTouchListener owner, EditText editText) {
		this.owner = owner;
		this.editText = editText;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		final SettingsDialog dialog = owner.dialog;
		// Does nothing when no dialog is open or it is not yet showing, since the button state is
		// only set on a visible dialog.
		if (dialog != null && dialog.isShowing()) {
			dialog.setPositiveEnabled(!TextUtils.isEmpty(editText.getText()));
		}
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}
}
