/*
 * Holds compiled URL patterns, newest first, and normalises URLs by adding an http scheme when
 * none is given and a trailing slash to bare network hosts.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.URLUtil;

import java.net.URL;
import java.util.LinkedList;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

final class UrlPatternList {
    final LinkedList<UrlPattern> patterns = new LinkedList<UrlPattern>();

    static String normalizeUrl(String url) {
        if (!UrlUtils2.isJavascriptUrl(url) && -1 == url.indexOf("://")) {
            url = "http://" + url;
        }
        if (URLUtil.isNetworkUrl(url)) {
            try {
                URL url2 = new URL(url);
                if (TextUtils.isEmpty(url2.getFile()) && TextUtils.isEmpty(url2.getRef())) {
                    url += '/';
                }
            } catch (Exception e) {
                // A network URL that cannot be parsed normalises to an empty string.
                url = "";
            }
        }
        return url;
    }

    final void addPattern(PatternMode mode, String patternStr) {
        try {
            Pattern pattern = Pattern.compile(patternStr, Pattern.CASE_INSENSITIVE);
            // addFirst places each new pattern ahead of the ones added earlier.
            patterns.addFirst(new UrlPattern(this, mode, pattern));
        } catch (PatternSyntaxException ex) {
            // bad patterns are ignored
        }
    }
}
