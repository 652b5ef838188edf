package unnamed;

/**
 * A bookmark read from elsewhere, waiting to be added: its title and URL.
 */
public final class ImportedBookmark {
    public final String title;
    public final String url;

    public ImportedBookmark(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
