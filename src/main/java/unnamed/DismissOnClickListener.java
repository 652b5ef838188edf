/*
 * OK handler for SimpleDialogFactory dialogs; it only closes the dialog and reports nothing to any
 * callback.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissOnClickListener implements DialogInterface.OnClickListener {
    final SimpleDialogFactory factory;

    DismissOnClickListener(SimpleDialogFactory factory) {
        this.factory = factory;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
