/*
 * Pairs a search result's type with its url. The translation handler stores it as the tag of the
 * popup's result container.
 */
package unnamed;

final class SearchResultTag {
    String type;
    String url;

    private SearchResultTag(String type, String url) {
        this.type = type;
        this.url = url;
    }

    SearchResultTag(String type, String url, byte unused) {
        this(type, url);
    }

}
