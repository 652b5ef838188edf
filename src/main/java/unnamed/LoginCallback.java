package unnamed;

/**
 * Runs after the user signed in from the account entry: the request that asked for the sign-in
 * is posted again on the bus, so its handler now finds the user signed in and goes on.
 */
final class LoginCallback implements Runnable {
    final Object handler;
    final FlagHolder event;

    LoginCallback(Object handler, FlagHolder event) {
        this.handler = handler;
        this.event = event;
    }

    @Override
    public final void run() {
        EventBus.post(event);
    }
}
