/*
 * Opens history entries by posting an OpenUrlRequest tagged with the History source; openItem
 * always targets a new background tab.
 */
package unnamed;

public final class HistoryOpener {
    static void openItem(HistoryItem3 item) {
        openUrl(item.url, item.title, OpenTarget.NEW_TAB_BACKGROUND);
    }

    public static void openUrl(String url, String title, OpenTarget target) {
        OpenSource source = OpenSource.History;
        // The title is attached to the History source only while the request is posted, and is
        // cleared again afterwards.
        source.setData(title);
        EventDispatcher.post(new OpenUrlRequest(url, OpenSource.History, target));
        source.setData(null);
    }
}
