/*
 * Handles the server response for a fresh add-favorite config. A 200 response with a body is
 * applied to the adapter. Only when that config parses with result 0 and is saved are the check
 * date, the update token and the notification icon updated. Failures change nothing.
 */
package unnamed;

import android.text.TextUtils;

import com.loopj.android.http.TextHttpResponseHandler;
import com.opera.android.settings.SettingsManager;

import java.io.File;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class ConfigUpdateCallback extends TextHttpResponseHandler {

	final FavoriteSuggestionAdapter adapter;

	public ConfigUpdateCallback(FavoriteSuggestionAdapter adapter, String responseEncoding) {
		super(responseEncoding);
		this.adapter = adapter;
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, String body, Throwable error) {}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, String response) {
		if(statusCode == 200 && !TextUtils.isEmpty(response)) {
			JSONObject config = adapter.applyConfig(response);
			if(config != null) {
				// Icons for a server config come from the cache directory and downloads, not from
				// the assets.
				adapter.iconsFromAssets = false;
				if(adapter.saveConfig(config)) {
					SettingsManager settings = SettingsManager.getInstance();
                    int lastToken = settings.getIntValue("add_fav_last_update_token");
                    int token = -1;
                    try {
                        // A missing token leaves -1, which never counts as new.
                        token = config.getJSONObject("payload").optInt("token", -1);
                    } catch(JSONException _ex) {}
                    settings.setStringValue("add_fav_last_check_date", DateFormatter.format("yyyyMMdd", new Date(System.currentTimeMillis())));
                    // A positive token that differs from the stored one marks new content. For
                    // example, stored 5 and received 6 resets the notification icon and stores 6,
                    // while 6 and 6 leave both alone.
                    if(token > 0 && token != lastToken) {
                        FavoriteSuggestionAdapter.clearNotifyIcon();
                        String notifyIconPath = null;
                        // More than one item means at least one real suggestion sits before the
                        // More item, which is always last.
                        if(adapter.visibleSuggestions.size() > 1) {
                            Suggestion suggestion = adapter.visibleSuggestions.get(0);
                            File iconFile = new File(adapter.cacheDir, suggestion.getFileName());
                            notifyIconPath = iconFile.getAbsolutePath();
                        }
                        FavoriteSuggestionAdapter.setNotifyIconPath(notifyIconPath);
                        settings.setIntValue("add_fav_last_update_token", token);
                        // rebuildList reads this date and shuffles some channels once it is no
                        // longer today.
                        settings.setStringValue("add_fav_last_update_date", DateFormatter.format("yyyyMMdd", new Date(System.currentTimeMillis())));
                    }
                    if(settings.getBooleanValue("add_fav_notify_enabled")) {
                        FavoriteSuggestionAdapter.postRefreshEvent();
                    }
				}
			}
		}
	}
}
