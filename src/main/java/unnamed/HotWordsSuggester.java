/*
 * For empty input only, offers the active omni-bar search engine's hot words as one suggestion.
 */
package unnamed;

import android.text.TextUtils;

import com.opera.android.search.SearchResourcesProvider;

import java.util.ArrayList;
import java.util.List;

final class HotWordsSuggester implements SuggestionProvider {
    @Override
    public final List<SearchResult> suggest(String text) {
        List<SearchResult> entries = new ArrayList<SearchResult>();
        // TextUtils.isEmpty is true for both null and empty text, so both trigger the lookup,
        // while any typed text returns an empty list.
        if (TextUtils.isEmpty(text)) {
            SearchEngineHotWords words = SearchResourcesProvider.getHotWords(
                    SearchEngineManager.getProvider(SearchScope.OMNI_BAR).getActiveSearchEngine().getEngineId());
            // An engine with no hot words, or an empty list of them, produces no suggestion.
            if (words != null) {
                List<HotWord> worlds = words.hotWords;
                if (worlds.size() > 0) {
                    entries.add(new HotWordsSuggestion(worlds, SuggestionConfig.HOT_WORDS_BASE.value()));
                }
            }
        }

        return entries;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }
}
