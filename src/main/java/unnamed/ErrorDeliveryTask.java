/*
 * Runnable that HttpRequestTask passes through postResult to tell its callback that the request
 * failed, by calling onFailure.
 */
package unnamed;

final class ErrorDeliveryTask implements Runnable {

	final HttpRequestTask owner;
	final String message;

	ErrorDeliveryTask(HttpRequestTask httpRequestTask, String s) {
		owner = httpRequestTask;
		message = s;
	}

	@Override
	public final void run() {
		owner.callback.onFailure();
	}
}
