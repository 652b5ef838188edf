package unnamed;

/**
 * Mutable box for a CompletionCallback; the no-argument constructor leaves item null.
 */
public class ItemHolder {
    public CompletionCallback item;

    public ItemHolder() {
    }

    public ItemHolder(CompletionCallback item) {
        this.item = item;
    }
}
