/*
 * Folder sync record with optional title and a positioning uuid.
 */
package unnamed;

final class FolderItem extends SyncItem {
   String title;
   String targetFolderUuid;
}
