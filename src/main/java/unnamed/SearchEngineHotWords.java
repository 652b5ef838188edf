/*
 * Hot words for one search engine id. A null id throws IllegalArgumentException; the list starts
 * empty and is filled by HotWordsParser.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;

public final class SearchEngineHotWords {
    public final String engineId;
    public final List<HotWord> hotWords;

    SearchEngineHotWords(String id) {
        if (id == null) {
            throw new IllegalArgumentException();
        }
        this.engineId = id;
        this.hotWords = new LinkedList<>();
    }
}
