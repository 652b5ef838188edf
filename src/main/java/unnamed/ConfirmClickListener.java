/*
 * Shared by both confirm dialog buttons: the positive button maps to POSITIVE, every other button
 * maps to NEGATIVE, and then the dialog is dismissed.
 */
package unnamed;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final ConfirmDialogFactory factory;

    ConfirmClickListener(ConfirmDialogFactory factory) {
        this.factory = factory;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        factory.listener.onChoice(which == DialogInterface.BUTTON_POSITIVE ? Choice.POSITIVE : Choice.NEGATIVE);
        dialog.dismiss();
    }
}
