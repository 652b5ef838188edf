/*
 * Builds the icon-service URL for a page and starts a download into the given file, with a
 * callback that retries when the download fails.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

public final class FaviconDownloader {
	public static void downloadFavicon(String url, File file, int size,
			int retryCount, IconLoadListener listener) {
		String fixedUrl = UrlUtils.fixUrl(url, false);

		String host = UrlUtils2.getHost2(fixedUrl);
		String normalizedUrl = UrlUtils2.ensureHttpScheme(fixedUrl);
		normalizedUrl = UrlUtils2.normalizeUrl(normalizedUrl);
		Uri uri = Uri.parse(normalizedUrl);
		String suffix = "";
		String scheme = uri.getScheme();
		// only pages below the site root get a hashed path segment
		if ("http".equals(scheme) || "https".equals(scheme)) {
			String path = uri.getPath();
			if (!TextUtils.isEmpty(path) && !"/".equals(path)
					|| !TextUtils.isEmpty(uri.getQuery())
					|| !TextUtils.isEmpty(uri.getFragment())) {
				int index = normalizedUrl.indexOf("://");
				if (index != -1) {
					suffix = normalizedUrl.substring(index + 1);
				}
			}
		}
		if (!TextUtils.isEmpty(suffix)) {
			suffix = DataUtils.hashString(suffix, "MD5");
		} else {
			suffix = "";
		}

		// The request path joins the host, the hashed suffix and "<size>.png", e.g. "64.png" for
		// size 64.
		String faviconUrl = UrlFilter2.filter(Uri.parse("http://icons.example/").buildUpon()
				.appendPath(host).appendPath(suffix)
				.appendPath(String.format(Locale.US, "%d.png", size)).build()
				.toString());

		// The callback keeps the original URL, so a retry rebuilds the same request from scratch.
		HttpClient2.download(UrlFilter2.filter(faviconUrl), new FaviconDownloadCallback(file, retryCount,
				url, file, size, listener));
	}
}
