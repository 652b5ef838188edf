package unnamed;

import android.webkit.WebSettings;

/**
 * The browser's default user agent, sent with ad requests and tracking pings. Empty when it
 * cannot be read.
 */
public final class UserAgentProvider {
    private static String userAgent;

    private UserAgentProvider() {
    }

    public static synchronized String getUserAgent() {
        if (userAgent == null) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(AppEnvironment2.getAppContext());
            } catch (RuntimeException e) {
                String property = System.getProperty("http.agent");
                userAgent = property != null ? property : "";
            }
        }
        return userAgent;
    }
}
