package unnamed;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.opera.base.ThreadUtils;

import java.io.File;

import org.apache.http.Header;

/**
 * The first file is the download target passed to FileAsyncHttpResponseHandler; the second is kept for
 * retries. Callers pass the same file for both.
 */
final class FaviconDownloadCallback extends FileAsyncHttpResponseHandler {

	final int retryCount;
	final String url;
	final File file;
	final int size;
	final IconLoadListener listener;

	FaviconDownloadCallback(File file, int i, String url, File file1, int j,
			IconLoadListener iconloadlistener) {
		super(file);
		retryCount = i;
		this.url = url;
		this.file = file1;
		this.size = j;
		this.listener = iconloadlistener;
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, File file) {
		// An empty downloaded file triggers neither listener callback.
		if (file.length() > 0L && listener != null) {
			listener.onSuccess(file);
		}
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
		// Retries after 10 s with one fewer retry. Starting from 2, this allows up to three
		// attempts.
		if (retryCount > 0) {
			ThreadUtils.postDelayed(new FaviconRetryTask(this), 10000L);
		} else {
			listener.onFailure();
		}
	}
}
