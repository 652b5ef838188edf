package unnamed;

/**
 * Second name for {@link EventBus}, used by part of the app; every call goes to the same bus.
 */
public final class EventDispatcher {

    private EventDispatcher() {
    }

    public static void register(Object subscriber) {
        EventBus.register(subscriber);
    }

    public static void register(Object subscriber, EventThread thread) {
        EventBus.register(subscriber, thread);
    }

    public static void registerOn(Object subscriber, EventThread thread) {
        EventBus.register(subscriber, thread);
    }

    public static void unregister(Object subscriber) {
        EventBus.unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.post(event);
    }
}
