/*
 * An item entry that also loads its URL from the history store and shows the URL as its title when
 * the stored title is null or empty.
 */
package unnamed;

import android.text.TextUtils;

public final class HistoryItem3 extends HistoryEntry3 {
    public final String url;

    public HistoryItem3(int itemId) {
        super(itemId);
        HistoryStore.getInstance();
        this.url = HistoryStore.getUrl(itemId);
        if(TextUtils.isEmpty(this.title)) {
            this.title = this.url;
        }

    }
}
