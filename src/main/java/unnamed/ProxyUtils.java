/*
 * Resolves the system proxy for a URI through the default ProxySelector and turns an HTTP proxy
 * into an HttpHost for Apache HttpClient. resolveProxyHost is the shared path: getProxy picks the
 * first selector result, and only HTTP-type proxies with a socket address yield a host; everything
 * else yields null.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;

/** Provides some proxy-related utilities for the application. */
public class ProxyUtils {

	private static final boolean needsProxyWorkaround;
	static {
		boolean needsWorkaround = false;
		// Set when the release string has "4.4." followed by a character up to '3'; "4.4.2" gives
		// '2' at index 4 and sets it, "4.4.4" gives '4' and does not.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			final String release = Build.VERSION.RELEASE;
			int i = release.indexOf("4.4.");
			if (i >= 0 && (i + 4) < release.length()) {
				i += 4;
				needsWorkaround = (release.charAt(i) <= '3');
			}
		}
		needsProxyWorkaround = needsWorkaround;
	}

	private ProxyUtils() { }


	public static Proxy getProxy(final Context context, final URI uri) {
		Proxy ret = null;
		DeviceInfoUtils.getActiveNetworkInfo2(context);
		// On Android 4.4.0 - 4.4.3, access to the ProxySelector is serialized.
		try {
			if (needsProxyWorkaround) {
				synchronized (ProxyUtils.class) {
					ret = ProxySelector.getDefault().select(uri).get(0);
				}
			} else {
				ret = ProxySelector.getDefault().select(uri).get(0);
			}
		} catch (final IllegalArgumentException e) {
			// The selector throws this on a null URI; that case is treated as a direct connection.
			ret = Proxy.NO_PROXY;
		}
		return ret;
	}


	/** Returns the default HTTP proxy for the system. */
	public static HttpHost getDefaultHttpProxy(final Context context) {
		try {
			// Probes with a fixed HTTP URI, so the answer is the proxy used for plain HTTP
			// traffic.
			return resolveProxyHost(context, new URI("http://www.proxy-probe.example"));
		} catch (final URISyntaxException e) { }
		return null;
	}


	public static void applyProxy(final HttpClient client, final Context context, final URI uri) {
		final HttpHost proxy = resolveProxyHost(context, uri);
		// With no proxy found, the client's parameters are left untouched.
		if (proxy != null)
			client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
	}


	private static HttpHost resolveProxyHost(final Context context, final URI uri) {
		String hostString = null;
		int port = -1;
		try {
			final Proxy proxy = getProxy(context, uri);
			if (proxy != null && proxy.type() == Proxy.Type.HTTP) {
				final SocketAddress proxyAddress = proxy.address();
				if (proxyAddress instanceof InetSocketAddress) {
					final InetSocketAddress proxySocketAddress = (InetSocketAddress)proxyAddress;
					final InetAddress inetAddress = proxySocketAddress.getAddress();
					// Uses the literal address when the name has been resolved, otherwise the
					// unresolved host name.
					hostString = (inetAddress != null ?
							 proxySocketAddress.getAddress().getHostAddress()
							 : proxySocketAddress.getHostName());
					port = proxySocketAddress.getPort();
				}
			}
		} catch (final Exception ioe) { }
		HttpHost ret = null;
		if (!(TextUtils.isEmpty(hostString))) {
			// A missing or zero port falls back to 80, so a proxy reported on port 0 becomes
			// host:80.
			if (port == -1 || port == 0)
				port = 80;
			ret = new HttpHost(hostString, port);
		}
		return ret;
	}
}
