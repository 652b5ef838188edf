/*
 * Opens the shared folder picker from a dialog's folder label. It installs a fresh
 * FolderSelectCallback on the picker singleton, posts the picker to the event bus for display and
 * hides the dialog, which the callback shows again when the picker is dismissed.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

final class FolderSelectClickListener implements View.OnClickListener
   {
      final BookmarkManager manager;
      final FolderEditDialog dialog;
      final TextView folderLabel;

      FolderSelectClickListener(BookmarkManager manager, FolderEditDialog folderEditDialog, TextView folderLabel)
      {
         this.manager = manager;
         this.dialog = folderEditDialog;
         this.folderLabel = folderLabel;
      }

      @Override
      public final void onClick(View v)
      {
         final FolderPicker picker = FolderPicker.getInstance();
         // Replaces any earlier callback, since the picker is one shared instance.
         picker.callback = new FolderSelectCallback(this);

         EventBus.post(new DialogPresenter(picker));

         // Temporarily disappear while the other dialog is up
         dialog.hide();
      }
   }
