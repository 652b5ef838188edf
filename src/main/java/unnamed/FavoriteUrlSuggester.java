package unnamed;

import android.util.SparseArray;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

final class FavoriteUrlSuggester implements SuggestionProvider, PushedListener {
    static FavoriteUrlSuggester instance;

    private final TextIndex<FavoriteItem2> titleIndex = new TextIndex<FavoriteItem2>();
    private final SparseArray<String> titlesById = new SparseArray<String>();

    FavoriteUrlSuggester() {
        PushedFavoriteManager.getInstance().addListener(this);

        PushedFavoriteManager.getInstance().traverse(new FavoriteChangeForwarder(this));
    }

    private static boolean isIndexable(DisplayItem item) {
        return (boolean) (!item.isSelectable() && item instanceof FavoriteItem2 && !item.needsThumbnailLoad() ? true : false);
    }

    @Override
    public final void onAdded(DisplayItem item) {
        if (isIndexable(item)) {
            int id = item.getId();
            // The id suffix keeps keys unique for favorites sharing a URL.
            String stringId = '\u0001' + Integer.toString(id);
            FavoriteItem2 fav = (FavoriteItem2) item;
            String title = fav.getUrl().toLowerCase(Locale.US);
            titleIndex.add(title + stringId, fav);
            titlesById.put(id, title);
        }
    }

    @Override
    public final List<SearchResult> suggest(String text) {
        List<SearchResult> entries = new LinkedList<SearchResult>();
        if (text.length() > 0) {
            text = text.toLowerCase(Locale.US);
            for (FavoriteItem2 object : titleIndex.search(text)) {
                int base = SuggestionConfig.OUPENG_FAVORITE_URL_BASE.value();
                entries.add(new FavoriteSuggestion(object, base));
            }
        }

        return entries;
    }

    @Override
    public final void onRemoved(DisplayItem item) {
        if (isIndexable(item)) {
            onChanged(item);
            onAdded(item);
        }
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final void onChanged(DisplayItem item) {
        if (isIndexable(item)) {
            int id = item.getId();
            String title = '\u0001' + Integer.toString(id);
            String oldTitle = titlesById.get(id).toLowerCase(Locale.US);
            titleIndex.remove(oldTitle + title);
            titlesById.remove(id);
        }
    }
}
