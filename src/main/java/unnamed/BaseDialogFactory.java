/*
 * Builds a dialog from the base_dialog layout with a title, a text, OK and Cancel buttons and an
 * optional checkbox, and subclasses override setupDialog to add to that setup. createDialog
 * inflates the layout and wraps it in a BaseDialog, which calls setupDialog back once the dialog
 * is created. OK goes to TextInputOkListener, which sends the entered text through onText.
 * Cancelling, the Cancel button and dismiss all end in notifyCallback, which calls the callback's
 * onConfirm.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class BaseDialogFactory implements DialogFactory {
    final DialogCallback callback;
    private final boolean autoDismiss;
    private final String message;
    private final String defaultText;

    private BaseDialogFactory(DialogCallback callback, boolean autoDismiss, String message, String defaultText) {
        this.callback = callback;
        this.autoDismiss = autoDismiss;
        this.message = message;
        this.defaultText = defaultText;
    }

    /**
     * Package-visible constructor that subclasses chain to; the marker byte is never read.
     */
    BaseDialogFactory(DialogCallback callback, boolean autoDismiss, String message, String defaultText, byte marker) {
        this(callback, autoDismiss, message, defaultText);
    }

    @Override
    public final Dialog createDialog(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.base_dialog, null);
        SettingsDialog dialog = new BaseDialog(this, context, layout);
        // Touching outside does not close the dialog, but a cancel, for example with back, still
        // reaches BaseCancelListener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new BaseCancelListener(this));
        return dialog;
    }

    @Override
    public final void dismiss() {
        notifyCallback();
    }

    public void setupDialog(SettingsDialog dialog) {
        dialog.setTitle(message);
        TextView textView = (TextView) dialog.findViewById(R.id.text);
        textView.setText(defaultText);
        dialog.setPositiveButton(R.string.button_ok, new TextInputOkListener(this, dialog));
        dialog.setNegativeButton(R.string.button_cancel, new CheckboxNegativeListener(this, dialog));
        // The checkbox appears only when autoDismiss is true; otherwise it is GONE and takes no
        // space in the layout.
        dialog.findViewById(R.id.checkbox).setVisibility(autoDismiss ? View.VISIBLE : View.GONE);
    }

    /**
     * Shared by the cancel listener, the Cancel button and dismiss, so all three report through
     * onConfirm.
     */
    final void notifyCallback() {
        callback.onConfirm();
    }
}
