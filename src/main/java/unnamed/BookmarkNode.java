/*
 * Sync record for a bookmark, adding its url, title and two folder uuids.
 */
package unnamed;

final class BookmarkNode extends SyncItem {
    String targetFolderId;
    String url;
    String title;
    String parentFolderId;
}
