/*
 * Handles both buttons of the delete confirmation dialog. The positive button runs the stored
 * callback if there is one. Every click then dismisses the dialog and clears the fragment's cached
 * reference, so the next remove click builds a new dialog.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Listener for confirming a Save Page Delete operation.
 */
final class ConfirmClickListener3 implements DialogInterface.OnClickListener {

    final SavedPageFragment fragment;
    final ConfirmCallback callback;

    ConfirmClickListener3(SavedPageFragment fragment, ConfirmCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (callback != null) {
                callback.onConfirm();
            }
        }
        dialog.dismiss();
        fragment.confirmDialog = null;
    }
}
