package unnamed;

/**
 * Asks the main activity to open the folder picker; the callback hears the chosen folder.
 */
public class ShowFolderPickerEvent {
    public final FolderPickerCallback item;

    public ShowFolderPickerEvent(FolderPickerCallback item) {
        this.item = item;
    }
}
