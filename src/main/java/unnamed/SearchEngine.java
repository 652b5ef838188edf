package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * A search engine that builds result URLs, supplies its icon and fetches suggestions for the
 * scopes it supports.
 */
public interface SearchEngine {
    boolean isDefault();

    String getName();

    String buildSearchUrl(String text, boolean isPersistant);

    Drawable getIcon(Resources resources);

    Drawable loadIcon(Resources resources);

    String getEngineId();

    boolean supportsScope(SearchScope scope);

    /**
     * Results go to the callback, which also receives an empty array when there is nothing to
     * fetch.
     */
    void search(String query, SearchCallback2 callback);

    /**
     * Text added to the highlighted suggestion row, or null for none.
     */
    CharSequence getFilterText();
}
