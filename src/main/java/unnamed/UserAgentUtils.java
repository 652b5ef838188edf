package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * User-agent strings for requests the app makes itself (DeviceInfoUtils). The WebView's default
 * agent is looked up once per process and cached.
 */
public final class UserAgentUtils {
    private static String webViewUserAgent;

    /**
     * The WebView's default agent when webView is true, else the agent of the platform's HTTP
     * stack (the "http.agent" property), falling back to the WebView's when that is unset.
     */
    public static synchronized String getUserAgent(Context context, boolean webView) {
        if (!webView) {
            String agent = System.getProperty("http.agent");
            if (!TextUtils.isEmpty(agent)) {
                return agent;
            }
        }
        return getWebViewUserAgent(context);
    }

    /** From API 17 WebSettings gives it without a view; before that a WebView is created. */
    public static synchronized String getWebViewUserAgent(Context context) {
        if (webViewUserAgent == null) {
            String agent = null;
            try {
                if (Build.VERSION.SDK_INT >= 17) {
                    agent = WebSettings.getDefaultUserAgent(context);
                } else {
                    WebView view = new WebView(context);
                    agent = view.getSettings().getUserAgentString();
                    view.destroy();
                }
            } catch (Throwable e) {
                Logger.log("UserAgentUtils", "no WebView user agent: " + e);
            }
            if (agent == null) {
                return "";
            }
            webViewUserAgent = agent;
        }
        return webViewUserAgent;
    }
}
