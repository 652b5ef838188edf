/*
 * Sync record for a bookmark folder: its title and one folder uuid.
 */
package unnamed;

final class FolderNode extends SyncItem {
    String targetFolderId;
    String title;
}
