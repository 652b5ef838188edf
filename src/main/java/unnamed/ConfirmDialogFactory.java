/*
 * Builds a fixed OK/Cancel confirmation dialog whose string resources are all chosen in the
 * constructor. One ConfirmClickListener serves both buttons and reports POSITIVE or NEGATIVE,
 * while dismiss reports CANCELLED. The ChoiceListener therefore hears exactly one of the three
 * Choice values for each path that ends the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

public final class ConfirmDialogFactory implements DialogFactory {
    private final int titleRes;
    private final int messageRes;
    private final int positiveRes;
    private final int negativeRes;
    final ChoiceListener listener;

    public ConfirmDialogFactory(ChoiceListener listener) {
        titleRes = R.string.action_dialog_title;
        messageRes = R.string.action_dialog_message;
        positiveRes = R.string.button_ok;
        negativeRes = R.string.button_cancel;
        this.listener = listener;
    }

    @Override
    public final Dialog createDialog(Context context) {
        SettingsDialog dialog = new SettingsDialog(context);
        // A title resource of 0 means the dialog gets no title at all.
        if (titleRes != 0) {
            dialog.setTitle(titleRes);
        }
        dialog.setMessage(messageRes);
        // Touching outside does not close the dialog, so a choice comes from a button or from
        // dismiss.
        dialog.setCanceledOnTouchOutside(false);
        ConfirmClickListener clickListener = new ConfirmClickListener(this);
        dialog.setPositiveButton(positiveRes, clickListener);
        dialog.setNegativeButton(negativeRes, clickListener);
        return dialog;
    }

    @Override
    public final void dismiss() {
        listener.onChoice(Choice.CANCELLED);
    }
}
