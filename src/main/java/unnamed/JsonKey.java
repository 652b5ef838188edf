package unnamed;

/**
 * Keys of the JSON sent to the speed-dial page when favorites are removed.
 */
public enum JsonKey {
    URL("url"),
    URLS("urls");

    private final String key;

    JsonKey(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return this.key;
    }
}
