/*
 * Handles the buttons of the add-folder dialog. On OK it checks the typed name against existing
 * folders, creates the folder at the root or shows a toast, then runs the caller's callback and
 * dismisses. The constructor fixes isFolder to true, so the name check and the folder path are the
 * ones taken. Rejected input returns before dismiss, which leaves the dialog for the user to
 * correct.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

final class AddEntryClickListener implements DialogInterface.OnClickListener
   {
      final BookmarkManager manager;
      final EditText nameEdit;
      final EditText urlEdit;
      final boolean isFolder;
      final Runnable onDone;

      AddEntryClickListener(final BookmarkManager manager,
                            final EditText titleEdit,
                            final EditText urlEdit,
                            final Runnable onDone)
      {
         this.manager = manager;
         this.nameEdit = titleEdit;
         this.urlEdit = urlEdit;
         // Fixed to true, since no constructor argument sets it; it selects the folder-name check
         // in onClick.
         this.isFolder = true;
         this.onDone = onDone;
      }

      @Override
      public final void onClick(DialogInterface dialog, int which)
      {
         if (which == DialogInterface.BUTTON_POSITIVE)
         {
            final String name = nameEdit.getText().toString();
            final String url = this.urlEdit.getText().toString();

            // With isFolder true this asks whether any folder already has exactly this name; a
            // match goes to the error branch below.
            if (!(isFolder ? BookmarkManager.folderNameExists(manager, name) : BookmarkManager.urlExists(manager, url)))
            {
               final FolderEditDialog thisDialog = (FolderEditDialog)dialog;
               BookmarkEntry modInput = thisDialog.folder;

               // Do the actual add
               if (isFolder)
               {
                  // Creates a folder with enabled false under the root at position 0; the returned
                  // id is negative when the presenter is not ready or the name is taken, and it is
                  // not checked here.
                  BookmarkManager.createFolderQuietly(manager, name);
               }
               else
               {
                  if (UrlUtils2.isNavigableUrl(url))
                  {
                     // Would add under the folder currently chosen in the dialog, at position 0.
                     manager.addBookmark(name, url, modInput.bookmarkId, 0);
                  }
                  else
                  {
                     manager.showToastById(R.string.bookmark_edit_error_dialog_malformed_url_text);
                     return;
                  }
               }
               if (onDone != null)
               {
                  onDone.run();
               }
            }
            else
            {
               // Show user error for bad input and keep the dialog open
               final int msgId = isFolder ?
                     R.string.bookmark_edit_error_dialog_folder_name_taken_text :
                        R.string.bookmark_url_error_dialog_text;
               manager.showToastById(msgId);
               return;
            }
         }
         // Reached for every non-positive button and after a successful add.
         dialog.dismiss();
      }
}
