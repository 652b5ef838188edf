/*
 * A fixed array of 30 slots plus a count, with no methods.
 */
package unnamed;

public final class ObjectPool<T> {
	public final Object[] items;
    public int size;

	public ObjectPool() {
		super();
		items = new Object[30];
	}
}
