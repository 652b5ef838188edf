package unnamed;

/**
 * One row of the omnibox suggestion list. Results order by relevance, highest first; two results
 * with the same relevance and URL count as the same row.
 */
public abstract class SearchResult implements Comparable<SearchResult> {
    private final boolean highlighted;

    protected SearchResult(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public abstract SuggestionType getType();

    public abstract String getUrl();

    public String getDisplayText() {
        return getUrl();
    }

    public String getTitle() {
        return getDisplayText();
    }

    /**
     * The text written back into the query field: the query itself for searches, else the URL.
     */
    public String getText() {
        return isSearchQuery() ? getDisplayText() : getUrl();
    }

    public String getAlternateUrl() {
        return null;
    }

    public boolean isSearchQuery() {
        return false;
    }

    public int getRelevance() {
        return getScore();
    }

    public int getScore() {
        return getContentType();
    }

    public int getContentType() {
        return 0;
    }

    public boolean isHighlighted() {
        return this.highlighted;
    }

    public boolean isEditable() {
        return true;
    }

    public boolean isDeletable() {
        return true;
    }

    @Override
    public int compareTo(SearchResult other) {
        int byRelevance = Integer.compare(other.getRelevance(), getRelevance());
        if (byRelevance != 0) {
            return byRelevance;
        }
        String url = String.valueOf(getUrl());
        return url.compareTo(String.valueOf(other.getUrl()));
    }
}
