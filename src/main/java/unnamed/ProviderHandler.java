/*
 * Builds click events for one provider type and sends them to the content server. createClickEvent
 * wraps a ClickEvent and swaps the item id into its value field, in both JSON and form output.
 * reportEvents builds the URL from the server setting, the type and the channel, then posts the
 * event's form pairs through HttpClient2 and ignores the reply.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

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
    /**
     * Locale.US keeps the digits ASCII whatever the device locale is.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    protected ProviderHandler(final NewsProviderType type) {
        this.type = type;
    }

    @Override
    public final NewsProviderType getType() {
        return type;
    }

    /**
     * The event's value is the item's id as the provider gave it, a number or not.
     */
    @Override
    public final AdEvent createClickEvent(final String id, final String channel, final long clickTime) {
        final ClickEvent click = new ClickEvent(channel, 0, dateFormat.format(new Date(clickTime)));
        return new AdEvent() {
            @Override
            public JSONObject toJson() {
                JSONObject json = click.toJson();
                try {
                    // JSONObject.put with a non-null key and a String value does not throw, so the
                    // catch is not expected to run; a null id removes the key instead.
                    json.put("value", id);
                } catch (JSONException e) {
                }
                return json;
            }

            @Override
            public List<NameValuePair> toParams() {
                List<NameValuePair> params = new ArrayList<>();
                for (NameValuePair pair : click.toParams()) {
                    // Every value pair is replaced by the id, in its original position; if the
                    // click has no value pair, none is added.
                    params.add("value".equals(pair.getName()) ? new BasicNameValuePair("value", id) : pair);
                }
                return params;
            }
        };
    }

    @Override
    public final void reportEvents(final String channel, final AdEvent event) {
        // The setting is read on each call, so a change applies to the next report.
        final String server = SettingsManager.getInstance().getStringValue("newsflow_server_url");
        if (TextUtils.isEmpty(server)) {
            return;
        }
        // appendPath encodes each segment, so a channel containing a slash stays one segment, e.g.
        // server S, channel "a/b" gives S/event/TYPE/a%2Fb.
        final String url = Uri.parse(server).buildUpon()
                .appendPath("event")
                .appendPath(type.toString())
                .appendPath(channel)
                .build().toString();
        final RequestParams params = new RequestParams();
        // RequestParams keeps one value per name, so a repeated name keeps its last value.
        for (NameValuePair pair : event.toParams()) {
            params.put(pair.getName(), pair.getValue());
        }
        // Both callbacks are empty, so a failed post is neither retried nor reported.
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
