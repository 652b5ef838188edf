/*
 * Runnable that hands the response bytes read by HttpRequestTask to its callback's onData.
 */
package unnamed;

final class DataDeliveryTask implements Runnable {

	final HttpRequestTask owner;
	final byte[] data;
	final int offset;
	final int length;

	DataDeliveryTask(HttpRequestTask httpRequestTask, byte abyte0[], int i) {
		owner = httpRequestTask;
		data = abyte0;
		// Offset is always 0; length is the count of valid bytes at the start of data.
		offset = 0;
		length = i;
	}

	@Override
	public final void run() {
		owner.callback.onData(data, offset, length);
	}
}
