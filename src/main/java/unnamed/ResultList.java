/*
 * Keeps a channel's cached pages in its own list, copied from the given list or ResultList, and
 * serves them by index, count or whole.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel's cached pages, newest first.
 */
public class ResultList {
    private final List<ChannelPage> pages;

    public ResultList(List<ChannelPage> pages) {
        this.pages = new ArrayList<>(pages);
    }

    public ResultList(ResultList other) {
        this(other.pages);
    }

    public final ChannelPage get(int index) {
        return pages.get(index);
    }

    public final int size() {
        return pages.size();
    }

    public final boolean isEmpty() {
        return pages.isEmpty();
    }

    /**
     * Returns the held list itself, so changes made through it show in this ResultList.
     */
    public final List<ChannelPage> getAll() {
        return pages;
    }
}
