/*
 * Opens HttpURLConnections through the proxy the platform reports, appends query strings to URLs,
 * and sends best-effort GET pings whose responses are thrown away. pingUrls passes a list to
 * UrlPingTask, which calls pingUrl for each URL on AsyncTask's thread pool. The proxy comes from
 * the legacy mobile proxy settings on SDK levels below 11, and otherwise from ProxySelector, with
 * the call serialized on the flagged 4.4 releases.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;

public final class HttpUtils {

    private static final boolean proxyWorkaroundNeeded;

    static {
        // True only on SDK 19+ with a release of 4.4.0–4.4.3: "4.4.2" finds "4.4." at index 0 and
        // the character at index 4 is '2', which is ≤ '3'; "4.4.4" gives false.
        boolean workaroundNeeded = false;
        if (Build.VERSION.SDK_INT >= 19) {
            String buildVersionStr = Build.VERSION.RELEASE;
            int idx = buildVersionStr.indexOf("4.4.");
            if (idx >= 0 && idx + 4 < buildVersionStr.length()) {
                if (buildVersionStr.charAt(idx + 4) <= '3') {
                    workaroundNeeded = true;
                }
            }

        }
        proxyWorkaroundNeeded = workaroundNeeded;
    }

    private HttpUtils() {
    }

    static String appendQuery(String url, String query) {
        try {
            if (!TextUtils.isEmpty(query)) {
                URI oldURI = new URI(url);
                String newQuery = oldURI.getQuery();
                if (newQuery == null) {
                    newQuery = query;
                } else {
                    newQuery += "&" + query;
                }
                URI newURI = new URI(oldURI.getScheme(), oldURI.getAuthority(),
                        oldURI.getPath(), newQuery, oldURI.getFragment());
                url = newURI.toString();
            }
        } catch (Exception ignored) {
        }
        return url;
    }

    static HttpURLConnection openConnection(Context context, final URL url) throws IOException, URISyntaxException {
        Proxy proxy = getProxy(context, url.toURI());
        // Only an HTTP-type proxy is used; a null, NO_PROXY, SOCKS or DIRECT result opens a direct
        // connection.
        return proxy != null && proxy != Proxy.NO_PROXY && proxy.type() == Proxy.Type.HTTP ?
                (HttpURLConnection) url.openConnection(proxy) : (HttpURLConnection) url.openConnection();
    }

    private static Proxy getProxy(Context context, final URI uri) {
        if (context == null) {
            return null;
        }

        Proxy proxy = Proxy.NO_PROXY;

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
        // On SDK levels below 11 over mobile data, the system proxy host is used with port 80 when
        // no port is set; an empty host keeps NO_PROXY.
        if (activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE && Build.VERSION.SDK_INT < 11) {
            String host = android.net.Proxy.getHost(context);
            int port = android.net.Proxy.getPort(context);
            port = (port == -1) ? 80 : port;
            if (!TextUtils.isEmpty(host)) {
                proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
            }
        } else {
            try {
                // On the flagged 4.4 releases, the ProxySelector call is serialized on the class
                // lock; otherwise it is the same call without the lock.
                if (proxyWorkaroundNeeded) {
                    synchronized (HttpUtils.class) {
                        proxy = ProxySelector.getDefault().select(uri).get(0);
                    }
                } else {
                    proxy = ProxySelector.getDefault().select(uri).get(0);
                }
            } catch (IllegalArgumentException e) {
                return proxy;
            }
        }
        return proxy;
    }

    /**
     * Sends a GET (the HttpURLConnection default) with the user agent when one is known, reads the
     * body to its end only on 200, and swallows every error.
     */
    static void pingUrl(Context context, String url) {
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        try {
            connection = openConnection(context, new URL(url));
            if (!TextUtils.isEmpty(UserAgentProvider.getUserAgent())) {
                connection.setRequestProperty("User-Agent", UserAgentProvider.getUserAgent());
            }
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                // Drain the response body
                while (inputStream.read() != -1) {
                }
            }
        } catch (Throwable ignored) {
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            IoUtils2.closeQuietly(inputStream);
        }
    }

    public static void pingUrls(Context context, List<String> urlList) {
        if (urlList == null || urlList.isEmpty()) {
            return;
        }

        // The thread-pool executor lets pings run alongside other tasks instead of waiting in the
        // serial default queue; the list is wrapped in an array to fit AsyncTask's varargs
        // parameter.
        new UrlPingTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new List[]{urlList});
    }
}
