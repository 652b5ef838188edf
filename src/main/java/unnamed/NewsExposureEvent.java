/*
 * Builds the usage-statistics JSON record of one exposure of a source's items in a channel, and
 * optionally a sub-channel. The record is marked mergeable. canMergeWith accepts a stored record
 * with the same event, source, channel and sub-channel, and getCounterName names "count" as the
 * field that merging works on.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Usage-statistics event: items of a source were shown in a channel (for the photo-album channel,
 * in one of its sub-channels). Events of the same source and channel merge into one count.
 */
public final class NewsExposureEvent extends StatsEvent {
    private static final long serialVersionUID = 1L;

    private final SourceType source;
    private final String channelId;
    private final String subChannelId;

    public NewsExposureEvent(SourceType source, String channelId) {
        this(source, channelId, null);
    }

    public NewsExposureEvent(SourceType source, String channelId, String subChannelId) {
        this.source = source;
        this.channelId = channelId;
        this.subChannelId = subChannelId;
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("event", "news_exposure");
            json.put("source", String.valueOf(source));
            json.put("channel", channelId);
            if (subChannelId != null) {
                json.put("sub_channel", subChannelId);
            }
            // Every new record starts at 1, in the field that getCounterName names.
            json.put("count", 1);
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public final boolean isMergeable() {
        return true;
    }

    @Override
    public final boolean canMergeWith(JSONObject json) {
        // The source is compared as the text toJson wrote. Channel and sub-channel are compared
        // with TextUtils.equals against a null default, so a record without "sub_channel" matches
        // only an event whose subChannelId is null. For example, event (X, "c1", null) merges with
        // {"event":"news_exposure","source":"X","channel":"c1"} but not with the same record
        // carrying "sub_channel":"s2".
        return "news_exposure".equals(json.optString("event"))
                && String.valueOf(source).equals(json.optString("source"))
                && TextUtils.equals(channelId, json.optString("channel", null))
                && TextUtils.equals(subChannelId, json.optString("sub_channel", null));
    }

    @Override
    public final String getCounterName() {
        return "count";
    }
}
