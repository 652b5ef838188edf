/*
 * Wraps a suggestion as an ADD_FAVORITE search result carrying its URL, title and content type; it
 * cannot be deleted.
 */
package unnamed;

final class FavoriteSearchResult extends SearchResult {

    FavoriteSearchResult(String url, String title, int contentType)
    {
        super(false);
        this.url = url;
        this.title = title;
        this.contentType = contentType;
    }

	@Override
	public final SuggestionType getType() {
		return SuggestionType.ADD_FAVORITE;
	}

	@Override
	public final String getTitle() {
		return title;
	}

	@Override
	public final String getUrl() {
		return url;
	}

	@Override
	public final boolean isDeletable() {
		return false;
	}

	@Override
	public final int getContentType() {
		return contentType;
	}

    private String url;
    private int contentType;
    private String title;

}
