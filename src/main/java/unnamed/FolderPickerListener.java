package unnamed;

/**
 * Told which bookmark folder the user picked, and when the folder picker closed.
 */
interface FolderPickerListener {
    void onFolderPicked(BookmarkFolder folder);

    void onPickerDismissed();
}
