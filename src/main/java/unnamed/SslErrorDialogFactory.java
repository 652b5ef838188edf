/*
 * Builds the SSL warning dialog. createDialog adds one text row for each error flag set on the
 * SslError, in a fixed order, and then wraps the layout in an SslErrorDialog. The checked field
 * carries the do-not-ask state from the dialog to the callback: Continue reports onAllow(checked),
 * while Cancel, cancelling and dismiss all report onDeny(checked). The view-certificate button
 * reports onCancel.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.net.http.SslError;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class SslErrorDialogFactory implements DialogFactory {
    final SslErrorCallback callback;
    private final SslError error;
    /**
     * Written by SslErrorDialog in onCreate and by SslErrorCheckListener afterwards; it stays
     * false until the dialog has been created.
     */
    boolean checked;

    public SslErrorDialogFactory(SslErrorCallback dialogListener, SslError error) {
        this.callback = dialogListener;
        this.error = error;
    }

    private static void addErrorRow(LayoutInflater inflater, LinearLayout layout, int messageRes) {
        // Inflated against the list so it gets that list's layout params, but attached only by the
        // addView below.
        TextView row = (TextView) inflater.inflate(R.layout.ssl_dialog_row, layout, false);
        row.setText(messageRes);
        layout.addView(row);
    }

    @Override
    public final Dialog createDialog(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout errorMessages = (LinearLayout) inflater.inflate(R.layout.ssl_dialog, null);
        LinearLayout errorList = (LinearLayout) errorMessages.findViewById(R.id.ssl_error_list);

        // When the error is null, nothing is added to the list, not even the generic row.
        if (error != null) {
            if (error.hasError(SslError.SSL_UNTRUSTED)) {
                addErrorRow(inflater, errorList, R.string.ssl_dialog_message_untrusted);
            }
            if (error.hasError(SslError.SSL_IDMISMATCH)) {
                addErrorRow(inflater, errorList, R.string.ssl_dialog_message_idmismatch);
            }
            if (error.hasError(SslError.SSL_EXPIRED)) {
                addErrorRow(inflater, errorList, R.string.ssl_dialog_message_expired);
            }
            if (error.hasError(SslError.SSL_NOTYETVALID)) {
                addErrorRow(inflater, errorList, R.string.ssl_dialog_message_notyetvalid);
            }
            if (error.hasError(SslError.SSL_DATE_INVALID)) {
                addErrorRow(inflater, errorList, R.string.ssl_dialog_message_date_invalid);
            }
            if (error.hasError(SslError.SSL_INVALID)) {
                addErrorRow(inflater, errorList, R.string.ssl_dialog_message_invalid);
            }
            // Fallback when none of the six flags checked above is set, so a non-null error always
            // produces at least one row.
            if (errorList.getChildCount() == 0) {
                addErrorRow(inflater, errorList, R.string.ssl_dialog_message_generic);
            }
        }

        SettingsDialog dialog = new SslErrorDialog(this, context, errorMessages);
        dialog.setCanceledOnTouchOutside(false);
        // Cancelling goes through dismiss, so it reports onDeny with the current checked value.
        dialog.setOnCancelListener(new SslErrorCancelListener(this));
        return dialog;
    }

    @Override
    public final void dismiss() {
        callback.onDeny(checked);
    }
}
