/*
 * Puts back the soft-input window mode that was saved before the add-folder dialog changed it,
 * once that dialog is dismissed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class WindowResetOnDismissListener implements DialogInterface.OnDismissListener
   {
      final BookmarkManager manager;
      final Context context;
      final SoftInputMode softInputMode;

      WindowResetOnDismissListener(final BookmarkManager manager, final Context context, final SoftInputMode softInputMode)
      {
         this.manager = manager;
         this.context = context;
         this.softInputMode = softInputMode;
      }

      @Override
      public final void onDismiss(DialogInterface dialog)
      {
         // The context must be an Activity, since its window is reached through a cast.
         KeyboardUtils.restoreWindowFlags(((Activity)context).getWindow(), softInputMode);
      }
}
