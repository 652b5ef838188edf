/*
 * A history of exactly one entry: the size is 1, the current index is 0 and every index returns
 * that entry.
 */
package unnamed;

final class SingleHistoryList implements HistoryList {
    final TypedHistoryItem item;

    public SingleHistoryList(String url, String title) {
        // Each list takes a new type id from WebViewHelper.nextId() and starts with an empty
        // original URL.
        this.item = new TypedHistoryItem(WebViewHelper.nextId(), url, "", title);
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public final HistoryItem getItem(int index) {
        return this.item;
    }

    final void setUrl(String url) {
        this.item.url = url;
    }

    @Override
    public final int getCurrentIndex() {
        return 0;
    }
}
