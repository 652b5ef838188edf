/*
 * Posted after a failed configuration check; keeps checking set and restarts the loader directly,
 * so the interval check in checkIfDue is bypassed.
 */
package unnamed;

final class RetryConfigTask implements Runnable {

    final ConfigRequest request;

    RetryConfigTask(ConfigRequest configRequest) {
        request = configRequest;
    }

    @Override
    public final void run() {
        request.owner.checking = true;
        request.owner.listener.start2();
    }
}
