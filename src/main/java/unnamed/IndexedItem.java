/*
 * Pairs a Channel with an int index, both set once in the constructor.
 */
package unnamed;

public class IndexedItem {
    public final Channel item;
    public final int index;

    public IndexedItem(Channel channel, int index) {
        this.item = channel;
        this.index = index;
    }
}
