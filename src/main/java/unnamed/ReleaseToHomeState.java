/*
 * Animated header state for releasing toward the home position: it passes the home offset and
 * duration to AnimatedHeaderState, reports progress to the state tracker under id 11, and switches
 * to homeState when the animation finishes.
 */
package unnamed;

public final class ReleaseToHomeState extends AnimatedHeaderState {
    final SmartHeaderController owner;

    protected ReleaseToHomeState(SmartHeaderController owner, float offset, int duration) {
        super(owner, offset, duration);
        this.owner = owner;
    }

    @Override
    protected final void notifyStateChanged(int state) {
        this.owner.stateTracker.onStateChanged(11, state);
    }

    @Override
    public final int getTypeId() {
        return 11;
    }

    @Override
    protected final void onFinished() {
        this.owner.changeState(this.owner.homeState);
    }
}
