/*
 * Feeds folder picker results back to the dialog held by a FolderSelectClickListener, updating its
 * target folder and label and showing the dialog again when the picker closes.
 */
package unnamed;

final class FolderSelectCallback implements FolderPickerListener {
    final FolderSelectClickListener owner;

    FolderSelectCallback(FolderSelectClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onPickerDismissed()
    {
        // When picker closes, show ourselves again
        owner.dialog.show();
    }

    @Override
    public final void onFolderPicked(BookmarkFolder folder)
    {
        // Compared by identity; picking the current folder again leaves the label untouched.
        if (folder != owner.dialog.folder)
        {
            owner.dialog.folder = folder;
            owner.folderLabel.setText(folder.title);
        }
    }
}
