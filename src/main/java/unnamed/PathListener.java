package unnamed;

/**
 * Gets the folder picked in a FileChooserRequest.
 */
public interface PathListener {
    void onPathSelected(String path);
}
