package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A card from the suggest server (lottery results, weather, a novel or a famous website).
 * It shows the server's "title" and opens its "url"; without a URL the title is searched.
 */
class CardSuggestion extends SearchResult {
    private final String title;
    private final String url;
    private final int relevance;

    CardSuggestion(String jData, int relevance) {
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
