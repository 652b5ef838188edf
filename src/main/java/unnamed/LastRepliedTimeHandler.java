package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class LastRepliedTimeHandler extends JsonResponseHandler
{
    @Override
    public final void onSuccess(int status, JSONObject json) {
        try {
            int timestamp = json.getInt("timestamp");
            if (timestamp > PersistentSettings.getInt("userFeedbackTimestamp", 0)) {
                FeedbackUtils.latestTimestamp = timestamp;
                EventDispatcher.post(new FeedbackStateChangedEvent());
            }
        } catch (JSONException exception) {}
    }

    @Override
    public final void onFailure(int status, Throwable throwable, JSONObject json) {

    }
}
