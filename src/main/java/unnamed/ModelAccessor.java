/*
 * Id and uuid lookups over an item tree; isDeleted returns false unless a subclass overrides it.
 */
package unnamed;

public abstract class ModelAccessor {
    protected ModelAccessor() {
    }

    abstract int findIndex(String str);

    abstract void deleteItem(int i);

    abstract int[] getAllIds();

    abstract boolean isVisible(int i);

    abstract String getUuid(int i);

    boolean isDeleted(int id) {
        return false;
    }
}
