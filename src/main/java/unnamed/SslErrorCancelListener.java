/*
 * Turns cancelling the SSL error dialog, for example with back, into the factory's dismiss, so a
 * cancel also reports onDeny.
 */
package unnamed;

import android.content.DialogInterface;

final class SslErrorCancelListener implements DialogInterface.OnCancelListener {
    final SslErrorDialogFactory factory;

    SslErrorCancelListener(SslErrorDialogFactory factory) {
        this.factory = factory;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        factory.dismiss();
    }
}
