/*
 * Turns cancelling the dialog into the factory's notifyCallback, so a cancel reports to the
 * callback the same way dismiss does.
 */
package unnamed;

import android.content.DialogInterface;

final class BaseCancelListener implements DialogInterface.OnCancelListener {
    final BaseDialogFactory factory;

    BaseCancelListener(BaseDialogFactory factory) {
        this.factory = factory;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        factory.notifyCallback();
    }
}
