/*
 * Restores a saved soft-input mode on an Activity's window when its dialog is dismissed, the same
 * way WindowResetOnDismissListener does.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class WindowRestoreOnDismissListener implements DialogInterface.OnDismissListener {
   final BookmarkManager manager;
   final Context context;
   final SoftInputMode softInputMode;

   WindowRestoreOnDismissListener(final BookmarkManager manager,
                                  final Context context,
                                  final SoftInputMode softInputMode)
   {
      this.manager = manager;
      this.context = context;
      this.softInputMode = softInputMode;
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
      // Runs on every dismissal, whichever button or action closed the dialog; the context must be
      // an Activity for the cast.
      KeyboardUtils.restoreWindowFlags(((Activity) context).getWindow(),
            softInputMode);
   }
}
