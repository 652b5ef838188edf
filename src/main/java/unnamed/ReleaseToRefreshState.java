/*
 * Animated header state that settles the header at the refresh offset, reports progress under id
 * 9, and then switches to refreshingState.
 */
package unnamed;

public final class ReleaseToRefreshState extends AnimatedHeaderState {
    final SmartHeaderController owner;
    private float offset;

    protected ReleaseToRefreshState(SmartHeaderController owner, float offset) {
        super(owner);
        this.owner = owner;
        this.offset = offset;
    }

    @Override
    protected final int computeDelay(float from) {
        // The duration scales with distance: with offset 200, a start of 500 gives 450, and a
        // start of 210 gives 15, which is raised to 100. An offset of 0 yields Integer.MAX_VALUE,
        // or 100 when from is also 0.
        return Math.max(100, (int) (Math.abs(from - this.offset) * 300.0f / this.offset));
    }

    @Override
    protected final void notifyStateChanged(int state) {
        this.owner.stateTracker.onStateChanged(9, state);
    }

    @Override
    public final int getTypeId() {
        return 9;
    }

    @Override
    protected final float getInitialOffset() {
        return this.offset;
    }

    @Override
    protected final void onFinished() {
        this.owner.changeState(this.owner.refreshingState);
    }
}
