/*
 * Applies a rename from the rename dialog. The fragment sets input and item before each show. On
 * the positive button the entered text is compared with the item's title. Only a changed title is
 * set on the item and passed to the shared SavedPageManager worker.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Listener for initiating item renames, and validating the event.
 */
final class RenameClickListener2 implements DialogInterface.OnClickListener {
    final SavedPageFragment fragment;
    SavedPageFile item;
    EditText input;

    private RenameClickListener2(SavedPageFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The byte argument is unused; it only picks this package-visible constructor over the private
     * one.
     */
    RenameClickListener2(SavedPageFragment fragment, byte ignored) {
        this(fragment);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {

            String title = this.input.getText().toString();
            // True when the entered text differs from the current title, despite the variable's
            // name.
            boolean sameTitle = (!this.item.getTitle().equals(title));

            if (sameTitle) {
                int errorStringId = this.item.setTitle(title);
                // A non-zero result is a string resource id for the error. The method returns
                // before dismiss, so the dialog is left for the user to correct the name.
                if (errorStringId != 0) {
                    ToastUtils.makeText(this.fragment.getActivity(), errorStringId, 0).show();
                    return;
                } else {
                    SavedPageManager manager = SavedPageManager.getInstance();
                    manager.sendToWorker(4, true, this.item);
                }
            }
        }
        dialog.dismiss();
    }
}
