/*
 * Single-method callback that ListenerList.forEachListener invokes once per registered listener.
 */
package unnamed;

public interface ListenerCallback<T> {
    void onItem(T obj);
}
