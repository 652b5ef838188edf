package unnamed;

import java.util.List;

/**
 * The page cache as the feed models read it.
 */
public interface ChannelHost {
    /**
     * The pages cached for the channel id, newest first; empty when there are none.
     */
    ResultList getPages(String id);

    /**
     * The rows of every page cached for the channel id, newest page first.
     */
    List<FlowItem> getItems(String id);
}
