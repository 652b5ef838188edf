package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.NameValuePair;

import android.net.Uri;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.opera.android.settings.SettingsManager;

/**
 * Item service of a provider served by the content server (setting newsflow_server_url). Click
 * events are posted as form fields to {server}/event/{provider value}/{channel}; with no server
 * set they are dropped.
 */
public abstract class ProviderHandler implements ItemHandler {
    private final NewsProviderType type;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    protected ProviderHandler(final NewsProviderType type) {
        this.type = type;
    }

    @Override
    public final NewsProviderType getType() {
        return type;
    }

    /**
     * The id must be numeric, as the event's value is a number.
     */
    @Override
    public final AdEvent createClickEvent(final String id, final String channel, final long clickTime) {
        return new ClickEvent(channel, Long.parseLong(id), dateFormat.format(new Date(clickTime)));
    }

    @Override
    public final void reportEvents(final String channel, final AdEvent event) {
        final String server = SettingsManager.getInstance().getStringValue("newsflow_server_url");
        if (TextUtils.isEmpty(server)) {
            return;
        }
        final String url = Uri.parse(server).buildUpon()
                .appendPath("event")
                .appendPath(type.toString())
                .appendPath(channel)
                .build().toString();
        final RequestParams params = new RequestParams();
        for (NameValuePair pair : event.toParams()) {
            params.put(pair.getName(), pair.getValue());
        }
        HttpClient2.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String body) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
            }
        });
    }
}
