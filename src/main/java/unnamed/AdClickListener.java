package unnamed;

/**
 * Opens a clicked partner ad's URL in place of the default (a new page through OpenUrlRequest).
 */
public interface AdClickListener {
    void onClicked(String url);
}
