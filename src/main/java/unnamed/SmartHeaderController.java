/*
 * Drives a SmartHeaderView through its pull-to-refresh states: it builds the release-to-refresh,
 * refreshing, release-to-home and result states from the view's refresh height and the layout
 * config, starts in homeState, and resizes the header view whenever the height is set. For the
 * four states built here, the ids that setState accepts match getTypeId, so getCurrentState and
 * setState round-trip.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.opera.newsflow.custom_views.SmartHeaderView;

public final class SmartHeaderController extends HeaderController {
    final SmartHeaderView header;
    private final HeaderState releaseToHomeState;
    final HeaderState refreshResultState;
    final HeaderState refreshingState;
    private final HeaderState releaseToRefreshState;

    public SmartHeaderController(HeaderHost host, HeaderLayoutConfig config, SmartHeaderView header) {
        super(host, config);
        this.header = header;
        // The header must be assigned first, because these states read its refreshHeight;
        // changeState runs last, so every state exists before the first switch.
        this.releaseToRefreshState = new ReleaseToRefreshState(this, this.header.refreshHeight);
        this.refreshingState = new RefreshingState(this, config.refreshOffset, this.header.refreshHeight);
        this.releaseToHomeState = new ReleaseToHomeState(this, config.homeOffset, config.homeDuration);
        this.refreshResultState = new RefreshResultState(this, this.header.refreshHeight);
        changeState(this.homeState);
    }

    public final int getCurrentState() {
        return this.currentState.getTypeId();
    }

    public final void setState(int state) {
        HeaderState target = null;
        // Ids with no case here, such as 2, 5 or 6, leave target null and are ignored.
        switch (state) {
            case 0:
                target = this.idleState;
                break;
            case 1:
                target = this.homeState;
                break;
            case 3:
                target = this.hidingState;
                break;
            case 4:
                target = this.showingState;
                break;
            case 7:
                target = this.pullState;
                break;
            case 8:
                target = this.refreshingState;
                break;
            case 9:
                target = this.releaseToRefreshState;
                break;
            case 10:
                target = this.refreshResultState;
                break;
            case 11:
                target = this.releaseToHomeState;
                break;
        }
        if (target != null) {
            changeState(target);
        }
    }

    @Override
    protected final void setHeaderHeight(View view, float height) {
        super.setHeaderHeight(view, height);
        SmartHeaderView smartHeaderView = this.header;
        // The float height is truncated, so 120.7 becomes 120; a width of -1 is MATCH_PARENT, and
        // missing layout params are created rather than edited.
        int realHeight = (int) height;
        ViewGroup.LayoutParams headerLp = smartHeaderView.getLayoutParams();
        if (headerLp == null) {
            headerLp = new ViewGroup.LayoutParams(-1, realHeight);
        } else {
            headerLp.width = -1;
            headerLp.height = realHeight;
        }
        smartHeaderView.setLayoutParams(headerLp);
    }

    @Override
    protected final HeaderState pickStateForHeader() {
        // Any header status other than the three listed yields null.
        return this.header.state == HeaderStatus.PULL_TO_REFRESH ? this.pullState : this.header.state == HeaderStatus.RELEASE_TO_REFRESH ? this.releaseToRefreshState : this.header.state == HeaderStatus.RELEASE_TO_HOME ? this.releaseToHomeState : null;
    }
}
