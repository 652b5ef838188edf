package unnamed;

import java.util.List;

/**
 * Adds no behaviour; both constructors pass straight to PageBundle.
 */
public final class PageBundleView extends PageBundle {
    public PageBundleView(List<ChannelPage> pages) {
        super(pages);
    }

    public PageBundleView(PageBundle pageBundle) {
        super(pageBundle);
    }
}
