/*
 * Passes the folder picker's results back to the dialog: a picked folder becomes its target and
 * label text, and closing the picker shows the hidden dialog again.
 */
package unnamed;

final class FolderPickCallback implements FolderPickerListener {
   final FolderPickClickListener owner;

   FolderPickCallback(FolderPickClickListener owner) {
      this.owner = owner;
   }

   @Override
   public final void onPickerDismissed() {
      owner.dialog.show();
   }

   @Override
   public final void onFolderPicked(final BookmarkFolder folder) {
      // Picking the folder already chosen changes nothing.
      if (folder != owner.dialog.folder) {
         owner.dialog.folder = folder;
         owner.folderLabel.setText(folder.title);
      }
   }
}
