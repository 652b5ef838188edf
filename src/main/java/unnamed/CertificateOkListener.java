/*
 * Handles the certificate dialog's OK button: it reports onClosed to the factory's callbacks and
 * then dismisses the dialog it was built for.
 */
package unnamed;

import android.content.DialogInterface;

final class CertificateOkListener implements DialogInterface.OnClickListener {
    final CertificateDialogFactory factory;
    final SettingsDialog dialog;

    CertificateOkListener(CertificateDialogFactory factory, SettingsDialog dialog) {
        this.factory = factory;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        factory.callbacks.onClosed();
        dialog.dismiss();
    }
}
