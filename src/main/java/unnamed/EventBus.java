package unnamed;

import com.opera.base.ThreadUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's event bus. A registered object receives each posted event in every one of its
 * one-argument methods marked with {@link Subscribe} (or an annotation that carries it, such as
 * {@link fdx}) whose parameter type the event is an instance of. Delivery happens on the posting
 * thread, or on the main looper for objects registered with {@link EventThread#Main}.
 */
public final class EventBus {

    private static final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();

    private EventBus() {
    }

    public static void register(Object subscriber) {
        register(subscriber, null);
    }

    public static void register(Object subscriber, EventThread thread) {
        for (Class<?> c = subscriber.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getParameterTypes().length == 1 && isHandler(method)) {
                    method.setAccessible(true);
                    subscriptions.add(new Subscription(subscriber, method, thread));
                }
            }
        }
    }

    public static void registerOn(Object subscriber, EventThread thread) {
        register(subscriber, thread);
    }

    /**
     * Stops all delivery to the subscriber, including events already queued for the main looper.
     */
    public static void unregister(Object subscriber) {
        for (Subscription subscription : subscriptions) {
            if (subscription.subscriber == subscriber) {
                subscription.active = false;
                subscriptions.remove(subscription);
            }
        }
    }

    public static void post(Object event) {
        for (Subscription subscription : subscriptions) {
            if (subscription.eventType.isInstance(event)) {
                if (subscription.thread == EventThread.Main && !ThreadUtils.isUiThread()) {
                    ThreadUtils.postOnUiThread(new Delivery(subscription, event));
                } else {
                    subscription.invoke(event);
                }
            }
        }
    }

    private static boolean isHandler(Method method) {
        for (Annotation annotation : method.getAnnotations()) {
            Class<? extends Annotation> type = annotation.annotationType();
            if (type == Subscribe.class || type.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }

    /**
     * One handler method of one registered object.
     */
    private static final class Subscription {
        final Object subscriber;
        final Method method;
        final Class<?> eventType;
        final EventThread thread;
        volatile boolean active = true;

        Subscription(Object subscriber, Method method, EventThread thread) {
            this.subscriber = subscriber;
            this.method = method;
            this.eventType = method.getParameterTypes()[0];
            this.thread = thread;
        }

        void invoke(Object event) {
            if (!active) {
                return;
            }
            try {
                method.invoke(subscriber, event);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new IllegalStateException(cause);
            }
        }
    }

    /**
     * Hands an event to a subscription on the main looper.
     */
    private static final class Delivery implements Runnable {
        final Subscription subscription;
        final Object event;

        Delivery(Subscription subscription, Object event) {
            this.subscription = subscription;
            this.event = event;
        }

        @Override
        public void run() {
            subscription.invoke(event);
        }
    }
}
