package unnamed;

/**
 * Kind of an omnibox suggestion row; it picks the row layout and icon.
 */
public enum SuggestionType {
    TYPED,
    HISTORY,
    FAVORITE,
    SEARCH_SUGGESTION,
    SEARCH,
    SEARCH_HISTORY,
    CLIPBOARD_SUGGESTION,
    HOT_WORDS,
    OUPENG_BOOKMARK,
    APP,
    READ,
    ADD_FAVORITE
}
