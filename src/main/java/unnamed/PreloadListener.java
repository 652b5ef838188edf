package unnamed;

/**
 * Told each time the news preload alarm fires.
 */
public interface PreloadListener {
    void onPreloadAlarm();
}
