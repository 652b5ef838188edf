/*
 * Header state that is active while a refresh runs: show only puts the header into REFRESHING
 * status, every touch handler returns false so events are not consumed, and onReset does nothing.
 * Its type id 8 matches the case SmartHeaderController.setState uses, and ReleaseToRefreshState
 * switches here when its animation finishes.
 */
package unnamed;

import android.view.MotionEvent;

public final class RefreshingState implements HeaderState {
    final SmartHeaderController owner;
    protected final HeaderAnimator animator;
    protected final float height;
    protected final float refreshOffset;

    public RefreshingState(SmartHeaderController owner, float offset, float viewHeight) {
        this.owner = owner;
        this.animator = owner.getAnimator();
        this.refreshOffset = offset;
        this.height = viewHeight;
    }

    @Override
    public final void show() {
        this.owner.header.setState(HeaderStatus.REFRESHING);
    }

    @Override
    public final boolean onTouchDown(MotionEvent event) {
        return false;
    }

    @Override
    public final int getTypeId() {
        return 8;
    }

    @Override
    public final boolean onTouchMove(MotionEvent event) {
        return false;
    }

    @Override
    public final boolean onTouchUp(MotionEvent event) {
        return false;
    }

    @Override
    public final void onReset() {
    }
}
