package unnamed;

/**
 * Relevance bases (and caps) of each omnibox suggestion source; a higher value ranks a row higher.
 */
public enum SuggestionConfig {
    CLIPBOARD_BASE(2000),
    HOT_WORDS_BASE(1900),
    OUPENG_SEARCH_URL_BASE(1500),
    ENHANCED_SUGGESTION_BASE(1400),
    OUPENG_FAVORITE_URL_BASE(1300),
    OUPENG_HISTORY_URL_BASE(1250),
    OUPENG_FAVORITE_CONTENT_BASE(1000),
    OUPENG_FAVORITE_CONTENT_MAX(1100),
    FAVORITE_CONTENT_BASE(800),
    FAVORITE_CONTENT_MAX(900),
    BOOKMARK_URL_BASE(600),
    BOOKMARK_URL_MAX(700),
    HISTORY_URL_BASE(500),
    FAVORITE_HISTORY_CONTENT_BASE(400),
    HISTORY_CONTENT_BASE(300),
    OUPENG_SEARCH_CONTENT_BASE(200);

    private final int value;

    SuggestionConfig(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
