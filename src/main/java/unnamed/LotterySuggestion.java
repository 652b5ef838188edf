package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A lottery-results card from the suggest server (template 1).
 * It shows the server's "title" and opens its "url"; without a URL the title is searched.
 */
final class LotterySuggestion extends SearchResult {
    private final String title;
    private final String url;
    private final int relevance;

    LotterySuggestion(String jData, int relevance) {
        super(false);
        JSONObject json;
        try {
            json = new JSONObject(jData);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        this.title = json.optString("title", "");
        this.url = json.optString("url", "");
        this.relevance = relevance;
    }

    @Override
    public final SuggestionType getType() {
        return SuggestionType.SEARCH;
    }

    @Override
    public final String getDisplayText() {
        return this.title;
    }

    @Override
    public final String getUrl() {
        return isSearchQuery() ? this.title : this.url;
    }

    @Override
    public final boolean isSearchQuery() {
        return TextUtils.isEmpty(this.url);
    }

    @Override
    public final int getRelevance() {
        return this.relevance;
    }
}
