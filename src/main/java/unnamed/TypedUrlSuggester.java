/*
 * Suggests known domains that start with the query once its protocol prefix is stripped.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

final class TypedUrlSuggester implements SuggestionProvider {
    @Override
    public final List<SearchResult> suggest(String query) {
        String strippedQuery = UrlUtils2.stripProtocolPrefix(query);
        List<SearchResult> entries = new ArrayList<SearchResult>();
        // An empty stripped query gives no results, so the domain manager is not searched.
        if (strippedQuery.length() > 0) {
            for (DomainEntry entry : DomainManager.getInstance().findByPrefix(strippedQuery)) {
                entries.add(new TypedUrlSuggestion(entry.domain));
            }
        }

        return entries;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }
}
