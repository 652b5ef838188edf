/*
 * A history item that carries a type number and reports it as its index, in place of the base
 * class's -1.
 */
package unnamed;

final class TypedHistoryItem extends BasicHistoryItem {
    final int type;

    public TypedHistoryItem(int type, String url2, String originalUrl, String title2) {
        super(url2, originalUrl, title2);
        this.type = type;
    }

    @Override
    public final int getIndex() {
        return this.type;
    }
}
