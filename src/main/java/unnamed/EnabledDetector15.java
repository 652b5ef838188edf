package unnamed;

/**
 * Detects MP3 audio with an ID3 tag.
 */
final class EnabledDetector15 extends Detector {
    EnabledDetector15() {
        super("audio/mpeg", "mp3", 0, "ID3");
    }
}
