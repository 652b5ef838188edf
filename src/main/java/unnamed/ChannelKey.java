package unnamed;

/**
 * Small per-channel store of values that outlive the process (such as a response's eTag), kept in
 * preferences named after the channel id.
 */
public final class ChannelKey {
    private final PrefsWrapper prefs;

    public ChannelKey(String channelId) {
        prefs = new PrefsWrapper("newsflow_channel_" + channelId);
    }

    public final String get(String key) {
        return prefs.getString(key, null);
    }

    public final void put(String key, String value) {
        prefs.putString(key, value, true);
    }
}
