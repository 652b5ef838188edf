/*
 * Lazily created shared registry of UrlHandler3 objects, also usable as a UrlFilter. classifyUrl
 * trims and decodes the URL and rejects it when no scheme parses. Otherwise it asks each handler
 * in list order until one accepts.
 */
package unnamed;

import android.net.Uri;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public final class UrlSchemeRegistry implements UrlHandler2, UrlFilter {
	private static UrlSchemeRegistry instance = null;
	private final Set<Object> pending = new HashSet<>();
	public final List<UrlHandler3> handlers = new LinkedList<>();

	public static UrlSchemeRegistry getInstance() {
		if (instance == null) {
			instance = new UrlSchemeRegistry();
		}
		return instance;
	}

	@Override
	public final boolean handleUrl(String url) {
		// handleUrl and accepts give the same answer, since classifyUrl returns only 0 or 1.
		return classifyUrl(url) != 0;
	}

	@Override
	public final boolean accepts(String url) {
		return classifyUrl(url) == 1;
	}

	// Returns 1 if a registered handler accepts the URL, 0 otherwise
	public final int classifyUrl(String url) {
		url = url.trim();
		Uri uri = Uri.parse(Uri.decode(url));
		if (uri == null || uri.getScheme() == null) {
			return 0;
		}
		for (UrlHandler3 h : this.handlers) {
			if (h.handleUrl(url)) {
				return 1;
			}
		}
		return 0;
	}
}
