/*
 * Sync item carrying url, title, author, description and extra text.
 */
package unnamed;

final class FormItem extends SyncItem {
    String url;
    String title;
    String author;
    String description;
    String extra;
}
