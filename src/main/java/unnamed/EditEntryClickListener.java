/*
 * Applies the edit dialog. On OK it renames a folder or updates a bookmark's title and URL, then
 * moves the bookmark when another folder was picked. A duplicate name or URL shows a toast and
 * leaves the dialog open; success or any other button dismisses it.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

final class EditEntryClickListener implements DialogInterface.OnClickListener {
   final BookmarkManager manager;
   final BookmarkEntry item;
   final EditText nameEdit;
   final EditText urlEdit;
   final Runnable onDone;

   EditEntryClickListener(BookmarkManager manager, BookmarkEntry modInput,
                          EditText titleEdit,
                          EditText urlEdit) {
      this.manager = manager;
      this.item = modInput;
      this.nameEdit = titleEdit;
      this.urlEdit = urlEdit;
      // The constructor leaves onDone null, so no completion callback runs.
      this.onDone = null;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      int msg = 0;
      int errorCode;
      if (which == DialogInterface.BUTTON_POSITIVE) {
         if (item.folder) {
            errorCode = BookmarkManager.renameFolder(manager, (BookmarkFolder) item,
                  nameEdit.getText().toString());
            if (errorCode == -3) {
               msg = R.string.bookmark_edit_error_dialog_folder_name_taken_text;
            }
         } else {
            errorCode = BookmarkManager.updateBookmark(manager, (Bookmark) item,
                  nameEdit.getText().toString(), urlEdit.getText().toString());
            if (errorCode == 0) {
               BookmarkFolder newParent = ((FolderEditDialog) dialog).folder;
               // The move happens only after the update returned 0, and only when the picked
               // folder differs from the current parent.
               if (newParent != null
                     && newParent != manager.bookmarksById.get(item.parentId)) {
                  BookmarkManager.moveToFolder(manager, (Bookmark) item, newParent);
               }
            } else if (errorCode == -2) {
               msg = R.string.bookmark_url_error_dialog_text;
            }
         }

         if (msg != 0) {
            manager.showToastById(msg);
         }

         if (errorCode == 0 && onDone != null) {
            onDone.run();
         }
      } else {
         // Non-OK buttons count as success so the dialog closes.
         errorCode = 0;
      }
      // keep the dialog open when the input was rejected
      if (errorCode == 0)
         dialog.dismiss();
   }
}
