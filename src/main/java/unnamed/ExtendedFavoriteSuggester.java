/*
 * Searches pushed favorites with the extended matcher and scores each hit within the extended
 * content range, marking every result as extended.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;

final class ExtendedFavoriteSuggester extends FavoriteSuggesterBase {
    public ExtendedFavoriteSuggester() {
        // Replaces the scoring range set by the base constructor, which runs first.
        baseScore = SuggestionConfig.OUPENG_FAVORITE_CONTENT_BASE.value();
        maxScore = SuggestionConfig.OUPENG_FAVORITE_CONTENT_MAX.value();
    }

    @Override
    public final List<SearchResult> suggest(String text) {
        List<SearchResult> entries = new LinkedList<SearchResult>();
        // Empty text returns an empty list without searching.
        if (text.length() > 0) {
            for (ScoredItem<DisplayItem> object : PushedFavoriteManager.getInstance().pageEvents.searchExtended(text)) {
                int score = scoreOf(object);
                entries.add(new FavoriteSuggestion(object.value, score, true));
            }
        }

        return entries;
    }
}
