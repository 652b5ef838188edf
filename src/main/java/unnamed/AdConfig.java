package unnamed;

import android.text.TextUtils;

import com.opera.android.settings.SettingsManager;

/**
 * Options of one ad loader. With localOnly set, the loader only keeps what it already has and
 * fetch results are not passed on. The ad server is named by setting "ad_server_url" (e.g. a
 * local stand-in); without it the placeholder address is used.
 */
public final class AdConfig {
    private static final String DEFAULT_SERVER_URL = "https://ads.example/b/ads";

    private final boolean localOnly;

    public AdConfig(boolean localOnly) {
        this.localOnly = localOnly;
    }

    public boolean localOnly() {
        return localOnly;
    }

    public static String getServerUrl() {
        String url = SettingsManager.getInstance().getStringValue("ad_server_url");
        return TextUtils.isEmpty(url) ? DEFAULT_SERVER_URL : url;
    }
}
