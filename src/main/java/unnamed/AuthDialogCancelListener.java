/*
 * Routes a dialog cancel, such as a back press, to AuthDialogRequest.dismiss, which reports the
 * cancellation through the request's callback.
 */
package unnamed;

import android.content.DialogInterface;

final class AuthDialogCancelListener implements DialogInterface.OnCancelListener {
    final AuthDialogRequest owner;

    AuthDialogCancelListener(AuthDialogRequest self) {
        owner = self;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        owner.dismiss();
    }
}
