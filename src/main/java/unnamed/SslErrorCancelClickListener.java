/*
 * Cancel button of the SSL error dialog: it calls the factory's dismiss, which reports onDeny with
 * the checkbox state, and then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class SslErrorCancelClickListener implements DialogInterface.OnClickListener {
    final SslErrorDialogFactory factory;
    final SettingsDialog dialog;

    SslErrorCancelClickListener(SslErrorDialogFactory factory, SettingsDialog dialog) {
        this.factory = factory;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        factory.dismiss();
        dialog.dismiss();
    }
}
