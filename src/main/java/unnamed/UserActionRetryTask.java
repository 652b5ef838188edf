/*
 * Delayed retry for a failed user action report; keeps sending set and restarts the loader without
 * the due checks.
 */
package unnamed;

final class UserActionRetryTask implements Runnable {

	final UserActionRequest request;

	UserActionRetryTask(UserActionRequest userActionRequest) {
		request = userActionRequest;
	}

	@Override
	public final void run() {
		request.owner.sending = true;
		request.owner.listener.start2();
	}
}
