/*
 * Header entry for the 17k novel section: it keeps the given list of entries by reference, so
 * changes to the caller's list show through, reports NOVEL_17K_HEADER, and builds a
 * Novel17kHeaderViewFactory bound to itself.
 */
package unnamed;

import com.opera.newsflow.ui.tab.model.Novel17kFlowModel$Novel17kEntry;

import java.util.List;

public final class Novel17kHeaderFlowItem implements FlowItem {
    public List<Novel17kFlowModel$Novel17kEntry> entries;
    private boolean visible;

    public Novel17kHeaderFlowItem(List<Novel17kFlowModel$Novel17kEntry> entries) {
        this.entries = entries;
    }

    @Override
    public final FlowItemType getType() {
        return FlowItemType.NOVEL_17K_HEADER;
    }

    @Override
    public final boolean isVisible() {
        return this.visible;
    }

    @Override
    public final FlowViewFactory createViewFactory() {
        return new Novel17kHeaderViewFactory(this);
    }
}
