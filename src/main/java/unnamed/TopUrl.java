package unnamed;

/**
 * One pushed top site for address-bar suggestions: a title, the url opened (url, the "ori"
 * attribute), the url it lands on (dest), a rank (4 minus the pushed level, so level 1 ranks 3),
 * the comma-separated keywords that also find it, and whether it is the first url of its entry.
 */
public final class TopUrl {
    public final String title;
    public final String dest;
    public final String url;
    public final int rank;
    public final String keyword;
    public final boolean first;

    public TopUrl(String title, String dest, String url, int rank, String keyword, boolean first) {
        this.title = title;
        this.dest = dest;
        this.url = url;
        this.rank = rank;
        this.keyword = keyword;
        this.first = first;
    }
}
