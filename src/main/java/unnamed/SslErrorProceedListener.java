/*
 * Continue button of the SSL error dialog: it reports onAllow with the current do-not-ask state
 * and then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class SslErrorProceedListener implements DialogInterface.OnClickListener {
    final SslErrorDialogFactory factory;
    final SettingsDialog dialog;

    SslErrorProceedListener(SslErrorDialogFactory factory, SettingsDialog dialog) {
        this.factory = factory;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        factory.callback.onAllow(factory.checked);
        dialog.dismiss();
    }
}
