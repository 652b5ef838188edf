/*
 * Builds a one-button error dialog with no title and a fixed error message. OK only closes it, and
 * dismiss reports nothing.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

public final class SimpleDialogFactory implements DialogFactory {
    private final int titleRes;
    private final int messageRes;

    public SimpleDialogFactory() {
        // -1 marks that there is no title resource, so createDialog sets an empty title instead.
        titleRes = -1;
        messageRes = R.string.error_dialog_message;
    }

    @Override
    public final Dialog createDialog(Context context) {
        SettingsDialog dialog = new SettingsDialog(context);
        if (titleRes == -1) {
            dialog.setTitle("");
        } else {
            dialog.setTitle(titleRes);
        }
        dialog.setMessage(messageRes);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPositiveButton(R.string.button_ok, new DismissOnClickListener(this));
        return dialog;
    }

    /**
     * There is no callback to inform, so dismiss does nothing.
     */
    @Override
    public final void dismiss() {}
}
