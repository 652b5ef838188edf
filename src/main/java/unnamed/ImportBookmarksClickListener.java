/*
 * Confirms the settings import: OK copies the system browser's bookmarks and a toast reports how
 * many were added, and every button closes the settings dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class ImportBookmarksClickListener implements DialogInterface.OnClickListener
   {
      final BookmarkManager manager;
      final SettingsDialog dialog;

      ImportBookmarksClickListener(BookmarkManager manager, SettingsDialog dialog)
      {
         this.manager = manager;
         this.dialog = dialog;
      }

      @Override
      public final void onClick(DialogInterface dialogInterface, int which)
      {
         if (which == DialogInterface.BUTTON_POSITIVE)
         {
            // Runs the import on the calling thread, so the click returns only after the whole
            // cursor has been read.
            final int count = manager.importBrowserBookmarks();
            // The count is formatted into the success string even when it is 0.
            final String toast = BookmarkManager.appContext().getResources()
                  .getString(R.string.settings_import_success_toast, Integer.valueOf(count));
            manager.showToast(toast);
         }
         dialog.dismiss();
      }
}
