/*
 * Keeps the rename dialog's positive button enabled only while the name field holds text.
 * onTextChanged reads the fragment's nameInput rather than the passed sequence, which is the same
 * field this watcher is attached to. The other two callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * TextWatcher for the Saved Page rename popup.
 * Manages enable state of the rename button.
 */
final class SearchTextWatcher2 implements TextWatcher {
    final SavedPageFragment fragment;

    SearchTextWatcher2(SavedPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start,
                                        int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean enable = !TextUtils.isEmpty(fragment.nameInput.getText());
        fragment.renameDialog.setPositiveEnabled(enable);
    }
}
