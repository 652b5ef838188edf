package unnamed;

import android.view.MotionEvent;

/**
 * A header state that animates the header from its current height to getInitialOffset, reports
 * the animation's start and end through notifyStateChanged, then calls onFinished. The duration is
 * fixed, or computed from the start height by computeDelay. Touches are not consumed meanwhile.
 */
public abstract class AnimatedHeaderState implements HeaderState {
    private final HeaderController controller;
    private final float targetOffset;
    private final int duration;

    AnimatedHeaderState(HeaderController controller) {
        this(controller, 0.0f, 0);
    }

    AnimatedHeaderState(HeaderController controller, float offset, int duration) {
        this.controller = controller;
        this.targetOffset = offset;
        this.duration = duration;
    }

    protected int computeDelay(float from) {
        return duration;
    }

    protected float getInitialOffset() {
        return targetOffset;
    }

    protected abstract void notifyStateChanged(int state);

    protected abstract void onFinished();

    @Override
    public void show() {
        float from = controller.headerHeight;
        if (controller.stateTracker != null) {
            notifyStateChanged(HeaderListener.PHASE_ANIMATION_START);
        }
        controller.getAnimator().animate(from, getInitialOffset(), computeDelay(from),
                new Runnable() {
                    @Override
                    public void run() {
                        // A state left meanwhile does not finish.
                        if (controller.currentState != AnimatedHeaderState.this) {
                            return;
                        }
                        if (controller.stateTracker != null) {
                            notifyStateChanged(HeaderListener.PHASE_ANIMATION_END);
                        }
                        onFinished();
                    }
                });
    }

    @Override
    public void onReset() {
        controller.getAnimator().cancel();
    }

    @Override
    public boolean onTouchDown(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchMove(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchUp(MotionEvent event) {
        return false;
    }
}
