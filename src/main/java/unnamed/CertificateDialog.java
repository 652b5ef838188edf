/*
 * Dialog that shows the certificate layout filled by CertificateDialogFactory, gives it the
 * certificate title and sets a single OK button whose listener reports onClosed to the factory's
 * callbacks.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

final class CertificateDialog extends SettingsDialog {
    final CertificateDialogFactory factory;
    final ViewGroup contentView;

    CertificateDialog(CertificateDialogFactory factory, Context context, ViewGroup contentView) {
        super(context);
        this.factory = factory;
        this.contentView = contentView;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomView(contentView);
        CertificateDialogFactory factory = this.factory;
        setTitle(R.string.certificate_dialog_title);
        // OK is the only button, so OK and dismiss are the two paths that report onClosed.
        setPositiveButton(R.string.button_ok, new CertificateOkListener(factory, this));
    }
}
