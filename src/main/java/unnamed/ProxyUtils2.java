/*
 * Reads the system proxy and pushes a proxy setting into the WebView engine, choosing the
 * mechanism by API level. Below API 21, applyProxy posts a ProxySetupTask to a reusable
 * HandlerThread. That task calls setProxy, and ProxyThreadStopper then runs on the main handler,
 * queues a LooperQuitter to end the thread and clears proxyThread. From API 21, applyProxy sets
 * the http.proxyHost and http.proxyPort system properties for a moment, replays a PROXY_CHANGE
 * intent to receivers found by reflection, and then restores the previous properties.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

import org.apache.http.HttpHost;

public class ProxyUtils2 {

    /**
     * Shared between applyProxy and ProxyThreadStopper. If it is null or no longer alive, the next
     * pre-21 applyProxy call creates and starts a new thread.
     */
    static HandlerThread proxyThread;
    /**
     * Cached handler for proxyThread. It is rebuilt when its looper is not the live thread's
     * looper.
     */
    private static Handler proxyHandler;
    /**
     * Bound to the main looper so that ProxyThreadStopper runs on the main thread.
     */
    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns the first proxy the platform picks for uri. It returns Proxy.NO_PROXY when no proxy
     * applies or when the selector throws IllegalArgumentException.
     */
    private static Proxy findProxy(Context context, URI uri) {
        Proxy proxy = Proxy.NO_PROXY;
        assert context != null;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Before API 11 on a mobile network, the proxy comes from the android.net.Proxy host and
        // port. An empty host means no proxy, and a port of -1 becomes 80.
        if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE && Build.VERSION.SDK_INT < 11) {
            String proxyHost = android.net.Proxy.getHost(context);
            int proxyPort = android.net.Proxy.getPort(context);
            if (TextUtils.isEmpty(proxyHost)) {
                return proxy;
            }
            if (proxyPort == -1) {
                proxyPort = 80;
            }
            proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
        } else {
            try {
                // needsProxySync is true only on some 4.4 releases. There the selector is queried
                // under the same class lock that setProxy holds while it changes the properties.
                if (ProxyUtils2.needsProxySync()) {
                    synchronized (ProxyUtils2.class) {
                        proxy = (Proxy) ProxySelector.getDefault().select(uri).get(0);
                        return proxy;
                    }
                }
                proxy = (Proxy) ProxySelector.getDefault().select(uri).get(0);
            } catch (IllegalArgumentException e) {
            }
        }
        return proxy;
    }

    /*
     * Looks up the current system proxy setting
     *
     * @return an HttpHost with hostname and port of the system proxy or null
     * when there is no proxy configured.
     */
    public static HttpHost getSystemProxyHost(Context context) {
        HttpHost proxy = null;
        URI uri;
        try {
            // Any http URI works here; it only gives the selector a target to pick a proxy for.
            uri = new URI("http://www.browser.example");
            proxy = resolveProxyHost(context, uri);
        } catch (URISyntaxException e) {
        }
        return proxy;
    }

    public static void applyProxy(final Context context, final HttpHost proxyHost) {
        // Below API 21 the work runs on a background HandlerThread through ProxySetupTask, which
        // calls setProxy there.
        if (Build.VERSION.SDK_INT < 21) {
            // The proxy is set on a separate handler thread, reused while it is alive
            Handler l_handler;
            if (proxyThread != null && proxyThread.isAlive()) {
                // A cached handler tied to an earlier thread's looper is replaced by one for the
                // live thread.
                if (proxyHandler == null || proxyHandler.getLooper() != proxyThread.getLooper()) {
                    proxyHandler = new Handler(proxyThread.getLooper());
                }
                l_handler = proxyHandler;
                // Drop tasks still queued from an earlier call
                l_handler.removeCallbacksAndMessages(null);
            } else {
                proxyThread = new HandlerThread("WebviewProxyConfigThread");
                proxyThread.start();
                l_handler = new Handler(proxyThread.getLooper());
                proxyHandler = l_handler;
            }
            // The task gets the handler so that ProxyThreadStopper can later post the looper quit
            // to this same thread.
            l_handler.post(new ProxySetupTask(context, proxyHost, l_handler));
            return;
        }

        // The current values are saved so that the process-wide properties can be put back after
        // the receivers have been called.
        String proxyHostBackup = System.getProperty("http.proxyHost");
        String proxyPortBackup = System.getProperty("http.proxyPort");
        if(proxyHost != null) {
            // Example: a proxy at proxy.example port 8080 sets http.proxyHost to "proxy.example"
            // and http.proxyPort to "8080". A null proxy clears both properties.
            setSystemProxyProperties(proxyHost.getHostName(), String.valueOf(proxyHost.getPort()));
        } else {
            setSystemProxyProperties(null, null);
        }

        try {
            // Walks the context's mLoadedApk mReceivers map, whose values are maps keyed by
            // receiver. Each receiver whose class name contains ProxyChangeListener gets onReceive
            // with a PROXY_CHANGE intent that carries no extras, while the properties set above
            // are in effect.
            Object loadedApk = ReflectionUtils.getFieldValueOrDefault(context, "mLoadedApk", null);
            Map mReceivers = (Map) ReflectionUtils.getFieldValueOrDefault(loadedApk, "mReceivers", null);
            for (Object receiverMap : mReceivers.values()) {
                for (Object receiver : ((Map) receiverMap).keySet()) {
                    if (receiver.getClass().getName().contains("ProxyChangeListener")) {
                        Intent intent = new Intent("android.intent.action.PROXY_CHANGE");
                        ReflectionUtils.invokeMethod(receiver, "onReceive",
                                new Class[]{Context.class, Intent.class},
                                context, intent);
                    }
                }
            }
        } catch (Exception e) {

        }

        // Runs whether or not the reflection above failed, because every exception is caught. A
        // saved value of null clears that property.
        setSystemProxyProperties(proxyHostBackup, proxyPortBackup);
    }

    /**
     * Sets each property when its value is non-null and clears it otherwise, since
     * System.setProperty throws on a null value.
     */
    private static void setSystemProxyProperties(String hostname, String port) {
        if(hostname != null) {
            System.setProperty("http.proxyHost", hostname);
        } else {
            System.clearProperty("http.proxyHost");
        }

        if(port != null) {
            System.setProperty("http.proxyPort", port);
        } else {
            System.clearProperty("http.proxyPort");
        }
    }

    /**
     * Wraps host and port in a reflectively created android.net.ProxyProperties with a null third
     * argument, or uses null when there is no proxy. It then passes the result to
     * WebViewCore.sendStaticMessage along with the message code 193.
     */
    private static void setWebkitProxy(HttpHost proxy) {
        Object ppro = null;
        if (proxy != null) {
            String host = proxy.getHostName();
            int port = proxy.getPort();
            ppro = ReflectionUtils.newInstance("android.net.ProxyProperties", new Class[]{String.class, int.class, String.class}, host, port, null);
        }
        ReflectionUtils.getStaticFieldValue("android.webkit.BrowserFrame", "sJavaBridge");
        ReflectionUtils.getStaticFieldValue("android.webkit.WebViewCore", "sWebCoreHandler");
        ReflectionUtils.invokeStaticMethodWithArgs("android.webkit.WebViewCore", "sendStaticMessage", new Class[]{int.class, Object.class}, new Object[]{Integer.valueOf(193), ppro});
    }

    /**
     * Converts findProxy's result into an HttpHost. A non-HTTP proxy, a non-InetSocketAddress, an
     * exception or an empty host all give null.
     */
    private static HttpHost resolveProxyHost(Context context, URI uri) {
        HttpHost httpHost = null;
        int proxyPort = -1;
        String proxyHost = null;
        try {
            Proxy proxy = findProxy(context, uri);
            if (proxy != null && proxy.type() == Proxy.Type.HTTP) {
                SocketAddress proxyAddr = proxy.address();
                if (proxyAddr instanceof InetSocketAddress) {
                    InetSocketAddress proxySocketAddr = (InetSocketAddress) proxyAddr;
                    // A resolved address is reported as its numeric host address; an unresolved
                    // one keeps the host name as it was given.
                    InetAddress proxyINetAddr = proxySocketAddr.getAddress();
                    if (proxyINetAddr != null) {
                        proxyHost = proxyINetAddr.getHostAddress();
                    } else {
                        proxyHost = proxySocketAddr.getHostName();
                    }
                    proxyPort = proxySocketAddr.getPort();
                }
            }
        } catch (Exception e) {
        }
        new StringBuilder("Proxy Host:").append(proxyHost != null ? proxyHost : "NULL").append(" Port:").append(String.valueOf(proxyPort));
        if (TextUtils.isEmpty(proxyHost) || (Build.VERSION.SDK_INT >= 21 && proxyHost.startsWith("127.0.0.1"))) {
            return httpHost;
        }

        // Example: a selector proxy at proxy.example with port 0 or -1 becomes
        // HttpHost("proxy.example", 80).
        if (proxyPort == -1 || proxyPort == 0) {
            proxyPort = 80;
        }

        return new HttpHost(proxyHost, proxyPort);
    }

    /**
     * Applies proxy to the WebView engine with the mechanism for the running API level; null
     * removes the proxy. It returns true unless a step threw, and any failure is logged and
     * returns false.
     */
    static boolean setProxy(Context context, HttpHost proxy) {
        new StringBuilder("setProxy to ").append(proxy);
        try {
            if (Build.VERSION.SDK_INT >= 19) {
                if (WebViewHelper.isChromium) {
                    // notifyProxyChange reads the receiver map from the application context rather
                    // than the given one.
                    context = context.getApplicationContext();
                    if (needsProxySync()) {
                        synchronized (ProxyUtils2.class) {
                            // Same save, set, notify and restore sequence as applyProxy's API 21
                            // path, done under the class lock on the affected 4.4 releases.
                            String proxyHostBackup = System.getProperty("http.proxyHost");
                            String proxyPortBackup = System.getProperty("http.proxyPort");
                            if(proxy != null) {
                                setSystemProxyProperties(proxy.getHostName(), String.valueOf(proxy.getPort()));
                            } else {
                                setSystemProxyProperties(null, null);
                            }
                            notifyProxyChange(context, proxy);
                            setSystemProxyProperties(proxyHostBackup, proxyPortBackup);
                        }
                    } else {
                        notifyProxyChange(context, proxy);
                    }
                } else {
                    setWebkitProxy(proxy);
                }
            } else if (Build.VERSION.SDK_INT >= 14) {
                // API 14 to 18, and non-Chromium WebViews from API 19, go through WebViewCore
                // messages.
                setWebkitProxy(proxy);
            } else if (Build.VERSION.SDK_INT >= 13) {
                // On API 13 a null proxy is sent as an empty host with port 0 to updateProxy on
                // BrowserFrame's sJavaBridge.
                String proxyHost = "";
                int proxyPort = 0;
                if (proxy != null) {
                    proxyHost = proxy.getHostName();
                    proxyPort = proxy.getPort();
                }
                Object ppro = ReflectionUtils.newInstance("android.net.ProxyProperties", new Class[]{String.class, int.class, String.class}, proxyHost, Integer.valueOf(proxyPort), null);
                ReflectionUtils.invokeMethod(ReflectionUtils.getStaticFieldValue("android.webkit.BrowserFrame", "sJavaBridge"), "updateProxy", new Class[]{ppro.getClass()}, ppro);
            } else {
                // Below API 13 the HttpHost is stored directly in the mProxyHost field of the
                // Network instance's mRequestQueue.
                Object network = ReflectionUtils.invokeStaticMethodWithArgs("android.webkit.Network", "getInstance", new Class[]{Context.class}, new Object[]{context});
                ReflectionUtils.setFieldValue(ReflectionUtils.getFieldValueOrDefault(network, "mRequestQueue", null), "mProxyHost", proxy);
            }
            return true;
        } catch (Exception e) {
            Log.e("WebviewProxyUtils", "setProxy error", e);
        }
        return false;
    }

    /**
     * Unlike applyProxy's loop, this one adds a ProxyProperties extra named proxy when proxy is
     * non-null. It also lets reflection errors propagate to setProxy's catch.
     */
    private static void notifyProxyChange(Context context, HttpHost proxy) {
        Object loadedApk = ReflectionUtils.getFieldValueOrDefault(context, "mLoadedApk", null);
        Map mReceivers = (Map) ReflectionUtils.getFieldValueOrDefault(loadedApk, "mReceivers", null);
        for (Object receiverMap : mReceivers.values()) {
            for (Object receiver : ((Map) receiverMap).keySet()) {
                if (receiver.getClass().getName().contains("ProxyChangeListener")) {
                    Intent intent = new Intent("android.intent.action.PROXY_CHANGE");
                    if (proxy != null) {
                        Parcelable proxyProperties = (Parcelable) ReflectionUtils.newInstance("android.net.ProxyProperties",
                                new Class[]{String.class, int.class, String.class}, proxy.getHostName(), Integer.valueOf(proxy.getPort()), null);
                        intent.putExtra("proxy", proxyProperties);
                    }
                    ReflectionUtils.invokeMethod(receiver, "onReceive",
                            new Class[]{Context.class, Intent.class},
                            context, intent);
                }
            }
        }
    }

    /*
     * On Android 4.4.0 to 4.4.3 the proxy change has to be done
     * while holding the class lock.
     */
    private static boolean needsProxySync() {
        // Looks at the character after the first "4.4." in the release string. "4.4.2" gives '2'
        // and returns true, "4.4.4" returns false, and "4.4" or "5.0" has no match and returns
        // false.
        if (Build.VERSION.SDK_INT >= 19) {
            String release = Build.VERSION.RELEASE;
            int index = release.indexOf("4.4.");
            if (index >= 0) {
                if (index + 4 < release.length()) {
                    char ch = release.charAt(index + 4);
                    if (ch <= '3') {
                        StringBuilder sb = new StringBuilder();
                        sb.append("Android version: ").append(release).append(", need sync proxy.");
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return false;
    }
}
