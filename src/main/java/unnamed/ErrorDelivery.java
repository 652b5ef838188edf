/*
 * Runnable that XmlResponseHandler posts to report a failure; only the code reaches the listener,
 * so a parser failure sent with code 1 arrives as 601.
 */
package unnamed;

final class ErrorDelivery implements Runnable {
	final int code;
	final String message;
	final XmlResponseHandler owner;

	ErrorDelivery(XmlResponseHandler owner, int code, String message) {
		this.owner = owner;
		this.code = code;
		this.message = message;
	}

	@Override
	public final void run() {
		// Transport error codes are reported offset by 600
		this.owner.handler.listener.onError(this.code + 600);
	}
}
