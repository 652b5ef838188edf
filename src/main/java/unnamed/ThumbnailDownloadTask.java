/*
 * AsyncTask that fetches the thumbnails FavoritesLoader queued. doInBackground sets up one HTTP
 * client and a GET built from the first request, then downloads each URL in turn and publishes
 * each result. onProgressUpdate stores the bytes in the loader's thumbnails, or removes the item
 * when none came back. onPostExecute calls deliver so the waiting validate can finish.
 */
package unnamed;

import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

final class ThumbnailDownloadTask extends AsyncTask<ThumbnailRequest,
		ThumbnailResult, Void> {
	final FavoritesLoader loader;
	private AndroidHttpClient httpClient;
	private HttpContext httpContext;
	private HttpGet httpGet;

	private ThumbnailDownloadTask(FavoritesLoader loader) {
		this.loader = loader;
	}

	ThumbnailDownloadTask(FavoritesLoader loader, byte unused) {
		this(loader);
	}

	@Override
	protected final Void doInBackground(ThumbnailRequest... requests) {
		// startThumbnailLoading runs this task only when requests are queued, so the array has at
		// least one element.
		String firstUrl = requests[0].url;
		Void result = null;
		try {
			httpGet = new HttpGet(firstUrl);
		} catch (IllegalArgumentException e) {
			// An invalid first URL ends the task with no downloads; onPostExecute still delivers
			// the entries unchanged.
			return result;
		}
		try {
			String userAgent = "Sample Android Pushed Content";
			httpClient = AndroidHttpClient.newInstance(userAgent);
			httpContext = new BasicHttpContext();
			HttpParams params = httpGet.getParams();
			// 10000 ms applies to both connecting and reading.
			int timeout = 10000;
			HttpConnectionParams.setConnectionTimeout(params, timeout);
			HttpConnectionParams.setSoTimeout(params, timeout);
			httpGet.setParams(params);
			String connection = "Connection";
			String keepAlive = "Keep-Alive";
			httpGet.setHeader(connection, keepAlive);
			AndroidHttpClient.modifyRequestToAcceptGzipResponse(httpGet);
			Context appContext = AppEnvironment2.getAppContext();
			// The proxy is chosen for the first URL and used for every request, since the same GET
			// is reused.
			ProxyUtils.applyProxy(httpClient, appContext, httpGet.getURI());
			int requestCount = requests.length;
			for (int i = 0; i < requestCount; i++) {
				ThumbnailRequest request2 = requests[i];
				String url = request2.url;
				byte[] dataBytes = this.downloadBytes(url);
				int resourceId = request2.resourceId;
				ThumbnailResult result2 = new ThumbnailResult(resourceId, dataBytes);
				// Results are published one per request, in request order.
				publishProgress(new ThumbnailResult[]{result2});
			}
		} catch (Exception e) {
		} finally {
			httpClient.close();
		}
		return result;
	}

	@Override
	protected final void onProgressUpdate(ThumbnailResult[] results) {
		ThumbnailResult result = results[0];
		boolean noData = false;
		byte[] data = result.data;
		// Null data means the download failed.
		if (data == null) {
			noData = true;
		}
		if (noData) {
			result = results[0];
			int id =
				result.resourceId;
			// A favorite whose thumbnail couldn't be fetched is dropped from the delivered list.
			this.loader.removeById(id);
		} else {
			FavoritesLoader loader;
			Map<Integer, byte[]> thumbnails;
			result = results[0];
			int resourceId = result.resourceId;
			result = results[0];
			byte[] data2 = result.data;
			loader = this.loader;
			thumbnails =
				loader.thumbnails;
			thumbnails.put(resourceId, data2);
		}
	}

	@Override
	protected final void onPostExecute(Void result) {
		this.loader.deliver();
	}

	private byte[] downloadBytes(String requestUri) {
		byte[] data = null;
		// Up to three attempts. For example, two IOExceptions followed by a 200 return the body
		// from the third attempt, while three IOExceptions return null. A non-200 status or any
		// other exception ends after one attempt, with null.
		for (int attempt = 0; attempt < 3; ++attempt) {
			InputStream stream = null;
			try {
				httpGet.setURI(new URI(requestUri));
				HttpResponse response = httpClient.execute(httpGet, httpContext);
				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode == 200) {
					stream =
						AndroidHttpClient.getUngzippedContent(response.getEntity());
					data = IoUtils2.readBytes(stream);
				} else if (response.getEntity() != null) {
					// The body of a non-200 response is consumed so the connection can be reused.
					response.getEntity().consumeContent();
				}
			} catch (IOException e) {
				// only I/O errors are retried
				continue;
			} catch (Exception e) {
			} finally {
				IoUtils2.closeQuietly(stream);
			}
			break;
		}
		return data;
	}
}
