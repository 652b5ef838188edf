/*
 * Untyped register/unregister contract shared by ListenerList, NewsFlowPanel and
 * NewsFlowChannelObserver.
 */
package unnamed;

public interface ListenerRegistry2 {
    void register(Object obj);

    void unregister(Object obj);
}
