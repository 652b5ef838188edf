/*
 * Runs a failed favicon download again with the same arguments and one fewer retry left.
 */
package unnamed;

final class FaviconRetryTask implements Runnable {

	final FaviconDownloadCallback owner;

	FaviconRetryTask(FaviconDownloadCallback facioncallback) {
		owner = facioncallback;
	}

	@Override
	public final void run() {
		FaviconDownloader.downloadFavicon(owner.url, owner.file, owner.size,
				owner.retryCount - 1, owner.listener);
	}
}
