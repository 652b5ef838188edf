package unnamed;

import android.view.animation.AnimationUtils;

/**
 * A two-axis scroller whose per-axis state is open to its users. Each axis eases from its start to
 * its final position and slows to rest; computeScrollOffset advances both axes to the current
 * animation time.
 */
public final class OverScroller {
    private static final int DEFAULT_DURATION = 250;
    private static final int MIN_DURATION = 50;
    private static final int MAX_DURATION = 800;

    public final Axis scrollerX = new Axis();
    public final Axis scrollerY = new Axis();

    /**
     * The motion along one axis. Positions are in pixels, the velocity in pixels per second.
     */
    public static final class Axis {
        public int startPosition;
        public int currentPosition;
        public int finalPosition;
        public float currVelocity;
        private long startTime;
        private int duration;
        private boolean finished = true;

        /**
         * Moves delta pixels from start, beginning at the given speed (pixels per second) and
         * slowing to rest at start + delta. Without a speed the move takes 250 ms.
         */
        public final void start(int start, int delta, int speed) {
            this.startPosition = start;
            this.currentPosition = start;
            this.finalPosition = start + delta;
            if (delta == 0) {
                this.currVelocity = 0.0F;
                this.finished = true;
                return;
            }
            // An ease-out that starts at speed v covers delta at an average speed of v / 2.
            int time = speed > 0 ? (int) (2000L * Math.abs(delta) / speed) : DEFAULT_DURATION;
            this.duration = Math.max(MIN_DURATION, Math.min(MAX_DURATION, time));
            this.startTime = AnimationUtils.currentAnimationTimeMillis();
            this.currVelocity = 2000.0F * delta / this.duration;
            this.finished = false;
        }

        final void update(long now) {
            if (this.finished) {
                return;
            }
            long elapsed = now - this.startTime;
            if (elapsed >= this.duration) {
                abort();
                return;
            }
            float t = (float) elapsed / this.duration;
            int distance = this.finalPosition - this.startPosition;
            // Quadratic ease-out: position 1 - (1 - t)^2, speed falling linearly to 0.
            this.currentPosition = this.startPosition + Math.round((1.0F - (1.0F - t) * (1.0F - t)) * distance);
            this.currVelocity = 2.0F * (1.0F - t) * distance * 1000.0F / this.duration;
        }

        final void abort() {
            this.currentPosition = this.finalPosition;
            this.currVelocity = 0.0F;
            this.finished = true;
        }
    }

    public final boolean isFinished() {
        return this.scrollerX.finished && this.scrollerY.finished;
    }

    /**
     * Stops both axes at their final positions.
     */
    public final void abortAnimation() {
        this.scrollerX.abort();
        this.scrollerY.abort();
    }

    /**
     * Returns true while a move was still running, after bringing the current positions up to
     * date; the call that reaches the end also returns true, so the final position is applied.
     */
    public final boolean computeScrollOffset() {
        if (isFinished()) {
            return false;
        }
        long now = AnimationUtils.currentAnimationTimeMillis();
        this.scrollerX.update(now);
        this.scrollerY.update(now);
        return true;
    }
}
