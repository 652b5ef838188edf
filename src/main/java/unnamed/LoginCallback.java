package unnamed;

/**
 * Runs after the user signed in from the account entry: the request that asked for the sign-in
 * is handled again, now signed in.
 */
final class LoginCallback implements Runnable {
    final MainEventHandler handler;
    final FlagHolder event;

    LoginCallback(MainEventHandler handler, FlagHolder event) {
        this.handler = handler;
        this.event = event;
    }

    @Override
    public final void run() {
        handler.onShowNewsRequest(event);
    }
}
