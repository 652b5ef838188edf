/*
 * Searches pushed favorites and turns each hit into a favorite suggestion. Relevance grows with
 * how much of the title the matches cover and how early they start. Subclasses reset baseScore and
 * maxScore in their constructors and may replace suggest.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;

class FavoriteSuggesterBase implements SuggestionProvider {
    protected int baseScore;
    protected int maxScore;

    protected FavoriteSuggesterBase() {
        super();
        baseScore = SuggestionConfig.FAVORITE_CONTENT_BASE.value();
        maxScore = SuggestionConfig.FAVORITE_CONTENT_MAX.value();
    }

    /**
     * Each span adds its coverage times the share of the title from its start onward, e.g. title
     * length 10 with one span 0..5 adds 0.5 × 1.0 = 0.5. With base 100 and max 200 that gives 150.
     */
    protected final int scoreOf(ScoredItem<DisplayItem> object) {
        double scoreRange = (double) maxScore - baseScore;
        double length = object.value.getTitle().length();
        double s = 0.0D;

        // Matches covering more of the title, and starting earlier, weigh more.
        for (MatchSpan span : object.matches) {
            double coverage = (span.end - span.start) / length;
            s = (length - span.start) * coverage / length + s;
        }

        // The scaled sum is truncated to an int before the cap at maxScore is applied.
        int score = Math.min(maxScore, (int) (s * scoreRange) + baseScore);
        if (score >= maxScore) {
        }
        return score;
    }

    @Override
    public List<SearchResult> suggest(String text) {
        List<SearchResult> entries = new LinkedList<SearchResult>();
        // Empty text returns an empty list without searching.
        if (text.length() > 0) {
            for (ScoredItem<DisplayItem> object : PushedFavoriteManager.getInstance().pageEvents.search(text)) {
                int score = scoreOf(object);
                entries.add(new FavoriteSuggestion((DisplayItem) object.value, score));
            }
        }

        return entries;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }
}
