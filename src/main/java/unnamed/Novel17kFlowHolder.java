package unnamed;

import android.content.Context;

import com.opera.newsflow.ui.tab.model.Novel17kFlowModel;

/**
 * Shows a novel channel's Novel17kFlowModel with divider decorations. dataSource goes to the base
 * class for event matching.
 */
public final class Novel17kFlowHolder extends AbstractDividerPresenter {
    private final Novel17kFlowModel flowModel;

    public Novel17kFlowHolder(Context context, Novel17kFlowModel flowModel, Novel17kChannel dataSource, FeedListener feedListener) {
        super(context, dataSource, feedListener);
        this.flowModel = flowModel;
    }

    @Override
    public final MediaPlaybackControl getPlayer() {
        return flowModel;
    }
}
