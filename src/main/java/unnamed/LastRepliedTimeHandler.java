/*
 * Handles the reply to the last-replied-time request, raising FeedbackUtils.latestTimestamp and
 * posting FeedbackStateChangedEvent when the server's timestamp is newer than
 * userFeedbackTimestamp.
 */
package unnamed;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public final class LastRepliedTimeHandler extends JsonHttpResponseHandler
{
    @Override
    public final void onSuccess(int status, Header[] headers, JSONObject json) {
        try {
            // A reply without an integer timestamp throws JSONException and is ignored; a failed
            // request also leaves the state unchanged.
            int timestamp = json.getInt("timestamp");
            if (timestamp > PersistentSettings.getInt("userFeedbackTimestamp", 0)) {
                FeedbackUtils.latestTimestamp = timestamp;
                EventDispatcher.post(new FeedbackStateChangedEvent());
            }
        } catch (JSONException exception) {}
    }

    @Override
    public final void onFailure(int status, Header[] headers, Throwable throwable, JSONObject json) {

    }
}
