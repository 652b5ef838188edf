package unnamed;

import com.opera.android.TabMenu;

/**
 * What the tab menu saves of one tab: its URL, the key its thumbnail file is named by, and
 * whether the thumbnail changed since it was last written (dirty).
 */
public final class TabBitmapInfo {
    public Tab tab;
    public String url;
    public String key;
    public boolean dirty;

    public TabBitmapInfo(TabMenu menu, byte ignored) {
    }
}
