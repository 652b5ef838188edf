package unnamed;

/**
 * One trending query of a search engine: the label shown and the URL it opens.
 */
public final class HotWord {
    public final String url;
    public final String label;

    public HotWord(String url, String label) {
        this.url = url;
        this.label = label;
    }
}
