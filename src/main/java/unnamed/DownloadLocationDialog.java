/*
 * Shows a dialog whose single-line text field is prefilled with the suggested file name. The
 * download button trims the text, falls back to the suggestion when the text is empty, and passes
 * the result to the listener. Cancel only closes the dialog. Nothing is shown until show is
 * called.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * Asks for the name to save a download under, prefilled with the suggested one. OK passes the
 * name (the suggestion when left empty) to the listener.
 */
final class DownloadLocationDialog {
    private final SettingsDialog dialog;

    DownloadLocationDialog(Activity activity, final String fileName, long size, final ConfirmListener listener) {
        dialog = new SettingsDialog(activity);
        final EditText nameField = new EditText(activity);
        nameField.setSingleLine(true);
        nameField.setText(fileName);
        dialog.setTitle(R.string.download_confirm_title);
        dialog.setCustomView(nameField);
        dialog.setPositiveButton(R.string.download_confirm_download, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // Surrounding spaces are dropped, so a field holding only spaces counts as empty
                // and the suggested name is used.
                final String name = nameField.getText().toString().trim();
                listener.onConfirm(TextUtils.isEmpty(name) ? fileName : name, false);
                d.dismiss();
            }
        });
        // Cancel never calls the listener, so the caller gets no answer when the user declines.
        dialog.setNegativeButton(R.string.download_confirm_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                d.dismiss();
            }
        });
    }

    final void show() {
        dialog.show();
    }
}
