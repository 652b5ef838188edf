/*
 * View-certificate button handler: it reports onCancel to the SSL callback and then closes the
 * dialog.
 */
package unnamed;

import android.view.View;

final class SslErrorViewClickListener implements View.OnClickListener {
    final SslErrorDialogFactory factory;
    final SettingsDialog dialog;

    SslErrorViewClickListener(SslErrorDialogFactory factory, SettingsDialog dialog) {
        this.factory = factory;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        factory.callback.onCancel();
        dialog.dismiss();
    }
}
