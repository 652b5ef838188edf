/*
 * Button handler that first calls the owner's dismiss and then closes the dialog it was clicked
 * in.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissAfterRunListener implements DialogInterface.OnClickListener {
    final AuthDialogRequest owner;

    DismissAfterRunListener(AuthDialogRequest owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.dismiss();
        dialog.dismiss();
    }
}
