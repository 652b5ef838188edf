package unnamed;

import java.util.List;

/**
 * Adds no behaviour; both constructors pass straight to PageBundle.
 */
public final class PageBundleView extends ResultList {
    public PageBundleView(List<ChannelPage> pages) {
        super(pages);
    }

    public PageBundleView(ResultList pageBundle) {
        super(pageBundle);
    }
}
