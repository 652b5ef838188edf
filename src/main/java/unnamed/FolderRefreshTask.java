package unnamed;

/**
 * Event posted by a folder's refresh, carrying the folder to refresh.
 */
public class FolderRefreshTask {
    public final FavoriteFolder2 folder;

    public FolderRefreshTask(FavoriteFolder2 folder) {
        this.folder = folder;
    }
}
