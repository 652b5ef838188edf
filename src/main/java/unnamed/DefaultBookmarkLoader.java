package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Adds the bookmarks shipped with the app, from the asset preinstall/bookmarks.txt: UTF-8 lines
 * of title, a tab and the URL, added at the top level. Without that asset nothing is added.
 */
final class DefaultBookmarkLoader {
    private static final String ASSET = "preinstall/bookmarks.txt";

    final void load() {
        List<ImportedBookmark> records = new ArrayList<ImportedBookmark>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(
                    BookmarkManager.appContext().getAssets().open(ASSET), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                int tab = line.indexOf('\t');
                if (tab > 0) {
                    records.add(new ImportedBookmark(line.substring(0, tab).trim(), line.substring(tab + 1).trim()));
                }
            }
        } catch (IOException e) {
            return;
        } finally {
            IoUtils2.closeQuietly(reader);
        }
        BookmarkManager manager = BookmarkManager.getInstance();
        for (ImportedBookmark record : records) {
            manager.addBookmark(record.title, record.url, -1, -1);
        }
    }
}
