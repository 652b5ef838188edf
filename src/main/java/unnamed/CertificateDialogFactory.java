/*
 * Builds a read-only dialog that describes an SSL certificate. createDialog formats the subject,
 * the issuer and the validity period into TextViews of the certificate_dialog layout, then wraps
 * that layout in a CertificateDialog. Pressing OK and calling dismiss both report onClosed to the
 * callbacks.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.net.http.SslCertificate;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class CertificateDialogFactory implements DialogFactory {
    final CertificateCallback callbacks;
    private final SslCertificate certificate;

    public CertificateDialogFactory(CertificateCallback callbacks, SslCertificate certificate) {
        this.callbacks = callbacks;
        this.certificate = certificate;
    }

    @Override
    public final Dialog createDialog(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.certificate_dialog, null);
        Resources resources = context.getResources();

        SslCertificate.DName subject = certificate.getIssuedTo();
        // When the certificate has no subject name, this row keeps whatever the layout shows by
        // default; the issuer row below is handled the same way.
        if (subject != null) {
            TextView subjectTextView = (TextView) layout.findViewById(R.id.subject);
            // The subject and issuer rows share one format string, which takes the common name,
            // the organization and the organizational unit in that order.
            subjectTextView.setText(resources.getString(R.string.certificate_dialog_dobject, subject.getCName(), subject
                    .getOName(), subject.getUName()));
        }

        SslCertificate.DName issuer = certificate.getIssuedBy();
        if (issuer != null) {
            TextView issuerTextView = (TextView) layout.findViewById(R.id.issuer);
            issuerTextView.setText(resources.getString(R.string.certificate_dialog_dobject, issuer.getCName(), issuer
                    .getOName(), issuer.getUName()));
        }

        Date validNotAfterDate = certificate.getValidNotAfterDate();
        Date validNotBeforeDate = certificate.getValidNotBeforeDate();
        TextView validityTextView = (TextView) layout.findViewById(R.id.validity);
        // Dates are printed as a four-digit year, a two-digit month and a two-digit day, separated
        // by dashes, using the default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        validityTextView.setText(resources.getString(R.string.certificate_dialog_validity,
                dateFormat.format(validNotBeforeDate), dateFormat.format(validNotAfterDate)));

        SettingsDialog dialog = new CertificateDialog(this, context, layout);
        // Touching outside does not close the dialog, and no cancel listener is set here.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public final void dismiss() {
        // Reports the same onClosed that the OK button reports.
        callbacks.onClosed();
    }
}
