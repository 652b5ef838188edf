package unnamed;

/**
 * Told when the saved-pages folder picker stored a new folder.
 */
public interface FolderPickerCallback {
    void onFolderSelected();
}
