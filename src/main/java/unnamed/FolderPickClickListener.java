package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * Opens the folder picker for the add dialog. FolderPickCallback shows the dialog again and
 * updates the label.
 */
final class FolderPickClickListener implements View.OnClickListener {
   final BookmarkManager manager;
   final FolderEditDialog dialog;
   final TextView folderLabel;

   FolderPickClickListener(BookmarkManager manager,
                           FolderEditDialog folderEditDialog,
                           TextView folderLabel) {
      this.manager = manager;
      dialog = folderEditDialog;
      this.folderLabel = folderLabel;
   }

   @Override
   public final void onClick(View v)
   {
      final FolderPicker picker = FolderPicker.getInstance();
      picker.callback = new FolderPickCallback(this);

      // Show the picker as a separate dialog
      EventBus.post(new DialogPresenter(picker));

      // Temporarily hide this dialog while the picker is active
      dialog.hide();
   }
}
