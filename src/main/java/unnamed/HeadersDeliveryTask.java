/*
 * Holds the status code, reason phrase and headers of a response. HttpRequestTask creates it
 * before reading the body and passes it through postResult; run copies the values into locals.
 */
package unnamed;

import org.apache.http.Header;

final class HeadersDeliveryTask implements Runnable {

	final HttpRequestTask owner;
	final String reasonPhrase;
	final Header[] headers;
	final int statusCode;

	HeadersDeliveryTask(HttpRequestTask httpRequestTask, int status, String reason, Header[] headerArr) {
		owner = httpRequestTask;
		statusCode = status;
		reasonPhrase = reason;
		headers = headerArr;
	}

	@Override
	public final void run() {
		HttpCallback httpcallback = owner.callback;
		final int i = statusCode;
		final String s = reasonPhrase;
		final Header aheader[] = headers;
	}
}
