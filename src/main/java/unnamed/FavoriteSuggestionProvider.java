/*
 * Offers add-favorite suggestions as search results. Each unique server suggestion is indexed by
 * its lowercased URL, and the query is run against that index. Each match becomes a
 * FavoriteSearchResult carrying the favorite-history content type, in the order TextIndex.search
 * returns the matches.
 */
package unnamed;

import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public final class FavoriteSuggestionProvider implements SuggestionProvider {

	private FavoriteSuggestionAdapter suggestionAdapter;

	public FavoriteSuggestionProvider(FavoriteSuggestionAdapter suggestionAdapter) {
		this.suggestionAdapter = suggestionAdapter;
	}

	@Override
	public final boolean isEnabled() {
		return true;
	}

	@Override
	public final List<SearchResult> suggest(String query) {
		LinkedList suggestions = new LinkedList();
		// An empty or null query returns an empty list without building the index.
		if(!TextUtils.isEmpty(query)) {
			// The index is rebuilt on every call, so it follows the adapter's current lists.
			TextIndex textIndex = new TextIndex();
			List allSuggestions = suggestionAdapter.getAllSuggestions();
			Object allSuggestionsArray[] = allSuggestions.toArray();
			for(Object obj : allSuggestionsArray) {
				Suggestion suggestion = (Suggestion)obj;
				textIndex.add(suggestion.url.toLowerCase(Locale.US), suggestion);
			}

			List results = textIndex.search(query);
			Object resultsArray[] = results.toArray();
			for(Object obj : resultsArray) {
				Suggestion suggestion = (Suggestion)obj;
				int contentType = SuggestionConfig.FAVORITE_HISTORY_CONTENT_BASE.value();
				suggestions.add(new FavoriteSearchResult(suggestion.url, suggestion.title, contentType));
			}
		}
		return suggestions;
	}
}
